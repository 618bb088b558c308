/*
 * Thin themed frame: fills itself with the theme color and insets its first child by 3 pixels on
 * every side, so the color shows as a border.
 */
package controls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JComponent;

import ui.Colors;

public class CPanel extends JComponent
{
	private static final long serialVersionUID = 1L;

	public CPanel()
	{
		super();
	}

	@Override
	public void doLayout()
	{
		// With no children there is nothing to place. Only child 0 is laid out; any others keep
		// their bounds.
		if( getComponentCount() < 1 )
			return;
		
		Component comp = getComponent(0);
		comp.setBounds(3,3,getWidth() - 6,getHeight() - 6);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Draw d = new Draw(g);

		int c2 = Colors.getThemeColor();
		d.fillRectangle(0,0,getWidth(),getHeight(),c2);
	}
}
