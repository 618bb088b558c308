package charts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Shows its color as a swatch. A click pops up the palette below the button; picking a swatch
 * sets the color and hides the palette.
 */
class ColorButton extends JButton implements ActionListener {
	private static final long serialVersionUID = 1L;
	private Color color = Color.black;

	ColorButton() {
		addActionListener(this);
	}

	Color getColor() {
		return color;
	}

	void setColor(Color c) {
		color = c;
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(60, 20);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JPopupMenu dlg = new JPopupMenu();
		dlg.add(new ColorPanel(dlg, this));
		dlg.show(this, 0, getHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(color);
		g.fillRect(4, 4, getWidth() - 8, getHeight() - 8);
	}
}
