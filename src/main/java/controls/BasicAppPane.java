/*
 * Draws a fixed-height captioned pane. It fills a white background, draws a theme border and a
 * 24-pixel gradient caption with bold text, and puts a toolbar at the right of the caption. Its
 * layout code sizes a second child, if there is one, to fill the area below the caption.
 */
package controls;

import app.Trades.Fonts;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;

import org.apache.commons.lang3.ObjectUtils;

import ui.Colors;

public class BasicAppPane extends JComponent
{
	private static final long serialVersionUID = 1L;
	private String text = "";
	private ToolBar tb;
	private static final Font DEFAULT_FONT = Fonts.getFont("Dialog",12);
	private Font font = DEFAULT_FONT;

	public BasicAppPane(String text)
	{
		super();
		this.text = text;
		tb = new ToolBar();
		add(tb);
		setCursor(Cursor.getDefaultCursor());
		// The preferred height of 25 covers the caption strip plus the top border. Width 1 lets
		// the parent decide the width.
		setPreferredSize(new Dimension(1,25));
	}

	public ToolBar getToolBar()
	{
		return tb;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Draw d = new Draw(g);

		int w = getWidth();
		int h = getHeight();
		// Paints in order: white base, border, gradient strip from y=1 to y=24, then the caption
		// text on top at baseline 18.
		d.fillRectangle(0,0,w,h,0xFFFFFF);
		d.drawRectangle(0,0,w,h,Colors.getThemeBorder());
		int c1 = Colors.getThemeDark1();
		int c2 = Colors.getThemeDark3();
		d.fillVerticalGradient(1,1,w-2,24,c1,c2);
		d.setFontBold(font);
		d.drawString(4,18,text,Colors.getThemeCaption());
	}

	@Override
	public void doLayout()
	{
		int n = getComponentCount();

		int w = getWidth();
		int h = getHeight();

		// Right-aligns the toolbar 4 pixels from the edge. For example, a width of 300 and a
		// toolbar width of 80 give x=216.
		int tw = tb.getPreferredSize().width;
		tb.setBounds(w - tw - 4,1,tw,24);

		// Child 0 is always the toolbar added in the constructor, so a content child exists only
		// when the count reaches 2.
		if( n < 2 )
			return;

		int y = 25;
		Component comp = getComponent(1);
		// Insets the content by 1 pixel on each side to keep the border visible. A height of 200
		// gives bounds (1,25,w-2,174).
		comp.setBounds(1,y,w-2,h-y-1);
	}

	public void setText(String s)
	{
		text = s;
		repaint();
	}
	
	public void setRenderingFont(Font f)
	{
		// Ignores null and unchanged fonts, so a repaint happens only when the rendered font
		// actually changes.
		if( (f != null) && ObjectUtils.notEqual(f,font) )
		{
			font = f;
			repaint();
		}
	}
}
