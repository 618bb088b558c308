/*
 * Paints its whole area in the theme colour and stretches only its first child over it, leaving a
 * 3-px strip on the right where that colour shows.
 */
package controls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

import ui.Colors;

public class LPanel extends JComponent
{
	private static final long serialVersionUID = 1L;

	@Override
	public void doLayout()
	{
		if (getComponentCount() < 1)
			return;
		Component comp = getComponent(0);

		comp.setBounds(0, 0, getWidth()-3, getHeight());
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Draw d = new Draw(g);
		int c2 = Colors.getThemeColor();
		d.fillRectangle(0, 0, getWidth(), getHeight(), c2);
	}
}
