/*
 * Lays out the app frame as a BorderLayout panel with a grey background. Each setter puts a
 * component in one of the five regions and replaces whatever was there before, then revalidates so
 * the layout runs again.
 */
package controls;

import java.awt.Graphics;
import java.awt.Rectangle;

public class AppPane extends CAppPane
{
	private static final long serialVersionUID = 1L;
	private boolean pressed = false;

	public AppPane()
	{
		super();
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
	}

	@Override
	public void MousePressed(int x,int y)
	{
		if( hasMenu )
		{
			pressed = getMenuButtonRectangle().contains(x,y);
			if( pressed )
				return;
		}
	}
	
	@Override
	public void MouseReleased(int x,int y)
	{
		if( hasMenu && pressed )
		{
			Rectangle r = getMenuButtonRectangle();
			if( r.contains(x,y) )
				showTitleMenu( r.x, 24 );
			return;
		}
	}

	protected void showTitleMenu(int x,int y)
	{
	}
}
