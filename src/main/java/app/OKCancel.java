package app;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * OK and Cancel buttons for an IWindow. OK reports done, Cancel reports closed; both then hide
 * the window.
 */
class OKCancel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	private IWindow win;
	private JButton ok, cancel;

	OKCancel(IWindow win) {
		super(new FlowLayout(FlowLayout.RIGHT));
		this.win = win;
		ok = new JButton("OK");
		ok.addActionListener(this);
		add(ok);
		cancel = new JButton("Cancel");
		cancel.addActionListener(this);
		add(cancel);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == ok)
			win.done();
		else
			win.closed();
		win.Hide();
	}
}
