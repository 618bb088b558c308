/*
 * Base captioned pane that can optionally draw a menu button and hide its caption. It draws a
 * theme gradient caption with text. When hasMenu is set, it also draws a drop-down button whose
 * rectangle subclasses read for hit testing. Layout puts the toolbar at the caption's right and
 * stretches a second child below the caption, or over nearly the whole pane when the caption is
 * turned off.
 */
package controls;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;

import ui.Colors;

class CAppPane extends Control
{
	private static final long serialVersionUID = 1L;
	private String text = "Caption";
	protected boolean hasMenu = false;
	protected boolean needCaptionPane = true;
	/**
	 * Stays all zeros until the first paint with hasMenu set, so hit tests against it fail before
	 * then.
	 */
	private Rectangle r = new Rectangle();
	private ToolBar tb;

	public CAppPane()
	{
		super();
		tb = new ToolBar();
		add(tb);
		setCursor(Cursor.getDefaultCursor());
	}

	protected Rectangle getMenuButtonRectangle()
	{
		return r;
	}

	public ToolBar getToolBar()
	{
		return tb;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		// With the caption off, nothing is painted, so the content child laid out from y=1 covers
		// the area.
		if( !needCaptionPane )
			return;

		Draw d = new Draw(g);

		int w = getWidth();
		int h = getHeight();
		d.fillRectangle(0,0,w,h,0xFFFFFF);

		d.drawRectangle(0,0,w,h,Colors.getThemeBorder());
		int c1 = Colors.getThemeDark1();
		int c2 = Colors.getThemeDark3();
		d.fillVerticalGradient(1,1,w-2,24,c1,c2);
		d.setFontBold("Dialog",12);
		d.drawString(4,18,text,Colors.getThemeCaption());

		if( !hasMenu )
			return;

		// The button position is fixed at x=170, whatever the pane width. It is filled in during
		// painting, which is why the rectangle depends on at least one paint.
		r.x = 170;
		r.width = 20;
		r.y = 3;
		r.height = 20;
		d.drawRoundRectangle(r,8,0);
		d.drawDownArrow(r,0);
	}

	@Override
	public void doLayout()
	{
		int n = getComponentCount();

		int w = getWidth();
		int h = getHeight();

		// The toolbar always sits in the caption row, 4 pixels from the right edge, even when
		// needCaptionPane is false.
		int tw = tb.getPreferredSize().width;
		tb.setBounds(w - tw - 4,1,tw,24);

		if( n < 2 )
			return;

		int y = 25;
		// With no caption, the content starts just inside the 1-pixel border instead of below the
		// 24-pixel strip.
		if( !needCaptionPane )
			y = 1;

		Component comp = getComponent(1);
		comp.setBounds(1,y,w-2,h-y-1);
	}

	public void setText(String s)
	{
		text = s;
		repaint();
	}

	/**
	 * The empty mouse handlers satisfy Control's abstract hooks; subclasses override those they
	 * need.
	 */
	@Override
	public void MousePressed(int x,int y)
	{
	}

	@Override
	public void MouseReleased(int x,int y)
	{
	}

	@Override
	public void MouseMoved(int x, int y)
	{
	}

	@Override
	public void MouseDragged(int x,int y)
	{
	}
}
