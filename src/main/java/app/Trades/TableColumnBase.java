/*
 * Abstract base for one column of a custom-painted table: subclasses report a width for a font and
 * paint cells and headers, while this class supplies the shared painting helpers. Each helper
 * paints into a Graphics whose origin is the cell's top-left corner and sets its own color and
 * font before drawing. Text is placed with its baseline at the font ascent plus 2 pixels, aligned
 * left or right and optionally followed by a sort arrow, and direction ticks are drawn as centered
 * images.
 */
package app.Trades;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.image.BufferedImage;

abstract class TableColumnBase
{
	private boolean toolTipAllowed = false;
	private boolean sortable = true;

	/**
	 * Read by TradeColumn.renderHeader to pick header alignment; subclasses set it in their
	 * constructors.
	 */
	protected boolean rightJustified = false;
	/**
	 * Drawn as the header text and by renderName; subclasses assign it in their constructors.
	 */
	protected String name = "";

	public boolean isToolTipAllowed()
	{
		return toolTipAllowed;
	}

	public boolean isSortable()
	{
		return sortable;
	}

	public String getName()
	{
		return name;
	}

	public abstract int getColumnWidth(Font font);

	public abstract void render(int row, Graphics g, Font font,
		Color fill, Color text, int w, int h);

	public abstract void renderHeader(Graphics g, Font font,
		boolean focus, int w, int h, int sort);

	/**
	 * Called when column has to render itself to show text "name".
	 */
	public void renderName(Graphics g, Font font, Color cfill,
		Color text, int w, int h)
	{
		fill(g, w, h, cfill);
		drawStringLeft(g, name, font, text, w, h);
	}

	protected void fill(Graphics g, int w, int h, Color color)
	{
		g.setColor(color);
		g.fillRect(0, 0, w, h);
	}

	protected void drawStringLeft(Graphics g, String s, Font font,
		Color color, int w, int h)
	{
		g.setColor(color);
		g.setFont(font);
		int y = g.getFontMetrics().getAscent() + 2;
		Graphics2D g2 = (Graphics2D) g;
		Fonts.setDesktopHints(g2);
		g2.drawString(s, 2, y);
	}

	protected void drawStringRight(Graphics g, String s, Font font,
		Color color, int w, int h)
	{
		g.setColor(color);
		g.setFont(font);
		int y = g.getFontMetrics().getAscent() + 2;
		Graphics2D g2 = (Graphics2D) g;
		Fonts.setDesktopHints(g2);
		TextLayout layout = new TextLayout(s, font, g2.getFontRenderContext());
		// The text's right edge sits 4 pixels inside the cell, using its measured width rounded to
		// the nearest pixel: w=80 and a width of 30.6 give x = 80 - 4 - 31 = 45.
		int x = w - 4 - (int)(layout.getBounds().getWidth() + 0.5);
		g2.drawString(s, x, y);
	}

	protected void drawStringLeft(Graphics g, String s, Font font,
		Color color, int w, int h, int sort)
	{
		drawStringLeft(g, s, font, color, w, h);
		if (sort == 0)
			return;

		Graphics2D g2 = (Graphics2D) g;
		BufferedImage b = (sort < 0) ? Arrows.getSortDownArrow() :
			Arrows.getSortUpArrow();
		int bh = b.getHeight();
		// Centers the arrow vertically, e.g. h=20 and bh=8 give y=6.
		int y = (h - bh)/2;

		TextLayout layout = new TextLayout(s, font, g2.getFontRenderContext());
		// The arrow starts 2 pixels after the end of the text, which itself starts at x=2.
		int x = 2 + (int)(layout.getBounds().getWidth() + 0.5) + 2;
		g.drawImage(b, x, y, null);
	}

	protected void drawStringRight(Graphics g, String s, Font font,
		Color color, int w, int h, int sort)
	{
		if (sort != 0)
		{
			BufferedImage b = (sort < 0) ? Arrows.getSortDownArrow() :
				Arrows.getSortUpArrow();
			int bh = b.getHeight();
			int y = (h - bh)/2;
			int x = w - 13;
			g.drawImage(b, x, y, null);
			// The arrow takes the right end at w-13; shrinking w by 11 moves the text's right edge
			// left of it, so w=80 puts the arrow at 67 and the text ending at 65.
			w -= 11;
		}
		drawStringRight(g, s, font, color, w, h);
	}

	protected void drawTick(Graphics g, int w, int h, boolean isTickDirectionUp)
	{
		BufferedImage b = Arrows.getDoubleArrow();
		if (isTickDirectionUp)
			b = Arrows.getUpArrow();
		else
			b = Arrows.getDownArrow();

		int bw = b.getWidth();
		int bh = b.getHeight();
		int y = (h - bh) / 2;
		// Centers the arrow in the cell, e.g. w=50 and bw=10 give x=20.
		int x = (w - bw) / 2;
		g.drawImage(b, x, y, null);
	}
}
