/*
 * A panel shows a symbol name in a bordered label beside a "..." button. Pressing the button opens
 * a SymbolDialog owned by the top-level window and, if a symbol is chosen, passes its token to the
 * IChangeSymbol target. The label changes only through setName, so the target or another caller
 * must set the new name.
 */
package app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import symbols.CSymbol;

public class ChangeSymbol extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JLabel name;
	private IChangeSymbol target;

	public ChangeSymbol(IChangeSymbol tgt) {
		target = tgt;
		setLayout(new BorderLayout ());
		name = new JLabel();
		name.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
		JButton b = new JButton ("...");
		b.setFont(new Font ("Dialog", Font.BOLD, 14));
		b.addActionListener(this);
		add (name, BorderLayout.CENTER);
		add (b, BorderLayout.EAST);
	}

	/**
	 * Keeps the width at 180 pixels or more.
	 */
	public Dimension getPreferredSize () {
		Dimension d = super.getPreferredSize();
		if (d.width < 180)
			d.width = 180;
		return d;
	}

	/**
	 * Overrides Component.setName to set the label text instead of the component name.
	 */
	public void setName(String n) {
		name.setText(n);
	}

	public void actionPerformed (ActionEvent e) {
		Component comp = SwingUtilities.getRoot(this);
		// The root component must be a Frame for this cast.
		SymbolDialog dlg = new SymbolDialog ((Frame)comp);
		CSymbol sym = dlg.selectSymbol (this);
		if (sym != null) {
			target.nameChanged (sym.getToken());
		}
	}
}
