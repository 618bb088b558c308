/*
 * Wraps a Graphics as a Graphics2D with shape antialiasing on, then paints fills, gradients,
 * outlines, small arrows and text in colours given as packed 0xRRGGBB ints. The aligned-text
 * helpers find the baseline from the current font's ascent and the horizontal offset from the
 * string width, then all draw through drawString. drawString briefly switches shape antialiasing
 * off and text antialiasing on, then restores both hints, so later shapes keep their smoothing.
 * Set the font before drawing aligned text, since the metrics come from whatever font the graphics
 * holds.
 */
package controls;

import app.Trades.Fonts;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;

public class Draw
{

	private Graphics2D g;

	public Draw(Graphics g)
	{
		this.g = (Graphics2D) g;
		this.g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
	}

	/**
	 * Unpacks the low 24 bits as red, green and blue: 0x336699 gives r 0x33, g 0x66, b 0x99.
	 * Higher bits are dropped and the colour is opaque.
	 */
	private Color rgb(int c)
	{
		int r = (c >> 16) & 0xff;
		int g = (c >> 8) & 0xff;
		int b = c & 0xff;

		return new Color(r, g, b);
	}

	/**
	 * Same unpacking with alpha a, where 0 is transparent and 255 is opaque; Color rejects values
	 * outside 0..255.
	 */
	private Color rgb(int c, int a)
	{
		int r = (c >> 16) & 0xff;
		int g = (c >> 8) & 0xff;
		int b = c & 0xff;

		return new Color(r, g, b, a);
	}

	public void fillRectangle(int x, int y, int w, int h, int c)
	{
		g.setColor(rgb(c));
		g.fillRect(x, y, w, h);
	}

	public void fillRectangle(int x, int y, int w, int h, int c, int a)
	{
		g.setColor(rgb(c, a));
		g.fillRect(x, y, w, h);
	}

	/**
	 * Colour runs from c1 at the top edge y to c2 at y+h. With cyclic set to false, the colour
	 * stays solid past either end.
	 */
	public void fillVerticalGradient(int x, int y, int w, int h, int c1, int c2)
	{
		Color cc1 = rgb(c1);
		Color cc2 = rgb(c2);

		GradientPaint gp = new GradientPaint(x, y, cc1, x, y + h, cc2, false);
		g.setPaint(gp);
		g.fillRect(x, y, w, h);
	}

	public void drawRectangle(int x, int y, int w, int h, int c)
	{
		g.setColor(rgb(c));
		// drawRect covers w+1 by h+1 pixels, so shrinking by one keeps the outline inside the w by
		// h box.
		g.drawRect(x, y, w - 1, h - 1);
	}

	void drawRoundRectangle(Rectangle rc, int r, int c)
	{
		g.setColor(rgb(c));
		g.drawRoundRect(rc.x, rc.y, rc.width - 1, rc.height - 1, r, r);
	}

	void drawDownArrow(Rectangle rc, int c)
	{
		g.setColor(rgb(c));

		// Filled triangle with corners at (6,7), (13,7) and (10,14) relative to rc: 7 px wide at
		// the top, with its tip 7 px lower.
		GeneralPath p = new GeneralPath();
		p.moveTo(rc.x + 6, rc.y + 7);
		p.lineTo(rc.x + 6 + 7, rc.y + 7);
		p.lineTo(rc.x + 3 + 7, rc.y + 7 + 7);

		g.fill(p);
	}

	// draw AA text
	void drawString(int x, int y, String s, int c)
	{
		g.setColor(rgb(c));

		Object oldAAKey = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		Object oldTAKey = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		// LCD subpixel text is tried first. If the graphics throws on that hint, plain text
		// antialiasing is used instead.
		if (!setAA(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB))
			setAA(RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

		g.drawString(s, x, y);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAKey);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldTAKey);
	}

	/**
	 * Reports false rather than passing on an exception from setting the text antialiasing hint.
	 */
	private boolean setAA(Object val)
	{
		try
		{
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, val);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	public void setFontBold(String name, int size)
	{
		setFont(Fonts.getFontBold(name, size));
	}

	public void setFont(Font f)
	{
		g.setFont(f);
	}

	/**
	 * Sets the font exactly as given; no bold style is applied here.
	 */
	public void setFontBold(Font f)
	{
		g.setFont(f);
	}

	// text left aligned, top of text at y
	public void drawStringL(int x, int y, int w, String s, int c)
	{
		// Shifts from top-of-text to baseline; w plays no part, and the text is inset 2 px from x.
		y += g.getFontMetrics().getAscent();
		drawString(x + 2, y, s, c);
	}

	// text right aligned, top of text at y
	public void drawStringR(int x, int y, int w, String s, int c)
	{
		y += g.getFontMetrics().getAscent();

		int n = g.getFontMetrics().stringWidth(s);
		// Example: x 10, w 100, text 40 px wide gives x 68, so the text ends 2 px inside the right
		// edge.
		x = x + w - n - 2;
		drawString(x, y, s, c);
	}

	// text center aligned, top of text at y
	public void drawStringC(int x, int y, int w, String s, int c)
	{
		y += g.getFontMetrics().getAscent();

		int n = g.getFontMetrics().stringWidth(s);
		// Integer halving. Text wider than w gives a negative offset and starts left of x.
		x += (w - n) / 2;

		drawString(x, y, s, c);
	}

	/**
	 * Start and end x offsets for each row, top row first: row 0 is the single pixel 3 and row 3
	 * spans 0..6, making a 7-wide, 4-tall upward triangle.
	 */
	private static int[] upp = { 3, 3, 2, 4, 1, 5, 0, 6 };

	public void drawSmallUpArrow(int x, int y)
	{
		g.setColor(Color.black);
		for (int i = 0; i < upp.length; i += 2)
		{
			g.drawLine(x + upp[i], y, x + upp[i + 1], y);
			y++;
		}
	}

	/**
	 * Same rows in reverse order, so the widest row is on top and the triangle points down.
	 */
	private static int[] dnp = { 0, 6, 1, 5, 2, 4, 3, 3 };

	public void drawSmallDownArrow(int x, int y)
	{
		g.setColor(Color.black);
		for (int i = 0; i < dnp.length; i += 2)
		{
			g.drawLine(x + dnp[i], y, x + dnp[i + 1], y);
			y++;
		}
	}

	/**
	 * Same shape as drawSmallUpArrow; the C variants differ only in colour.
	 */
	public void drawSmallUpArrowC(int x, int y)
	{
		g.setColor(Color.green.darker());
		for (int i = 0; i < upp.length; i += 2)
		{
			g.drawLine(x + upp[i], y, x + upp[i + 1], y);
			y++;
		}
	}

	public void drawSmallDownArrowC(int x, int y)
	{
		g.setColor(Color.red);
		for (int i = 0; i < dnp.length; i += 2)
		{
			g.drawLine(x + dnp[i], y, x + dnp[i + 1], y);
			y++;
		}
	}
}
