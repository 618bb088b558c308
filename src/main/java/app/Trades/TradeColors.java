/*
 * Holds the fixed color palette of the trades table and paints the header cell background. Rows
 * alternate between two fills, and text, grid and header colors are read through getters.
 * renderHeader draws a filled header with a shaded three-line bottom edge and a two-pixel right
 * separator.
 */
package app.Trades;

import java.awt.Color;
import java.awt.Graphics;

class TradeColors
{
	private Color row0 = Color.BLACK;
	private Color row1 = new Color(64, 64, 64);
	private Color text = Color.WHITE;
	private Color grid = new Color(221, 221, 221);
	private Color header = Color.BLACK;
	private Color hfill = new Color(255, 229, 183);
	private Color ffill = new Color(250, 248, 243);
	private Color line1 = new Color(226, 222, 205);
	private Color line2 = new Color(214, 210, 194);
	private Color line3 = new Color(203, 199, 184);
	private Color sep1 = new Color(199, 197, 178);
	private Color sep2 = Color.white;
	private Color up = new Color(160, 255, 160);
	private Color down = new Color(255, 160, 160);
	private Color tup = new Color(0, 180, 0);
	private Color tdown = new Color(180, 0, 0);
	private Color tipCaptionColor = new Color(255, 255, 162);

	/* getters */

	public Color getGridColor()
	{
		return grid;
	}

	public Color getRow0Color()
	{
		return row0;
	}

	public Color getRow1Color()
	{
		return row1;
	}

	public Color getTextColor()
	{
		return text;
	}

	public Color getHeaderColor()
	{
		return header;
	}

	/* getters */

	public Color getUpColor()
	{
		return up;
	}

	public Color getDownColor()
	{
		return down;
	}

	/* getters */

	public Color getTextUpColor()
	{
		return tup;
	}

	public Color getTextDownColor()
	{
		return tdown;
	}

	public Color getTipCaptionColor()
	{
		return tipCaptionColor;
	}

	void renderHeader(Graphics g, boolean focus, int w, int h)
	{
		// A focused header uses ffill, otherwise hfill; then rows h-3, h-2 and h-1 get
		// progressively darker lines.
		g.setColor(focus ? ffill : hfill);
		g.fillRect(0, 0, w, h);
		g.setColor(line1);
		g.drawLine(0, h - 3, w, h - 3);
		g.setColor(line2);
		g.drawLine(0, h - 2, w, h - 2);
		g.setColor(line3);
		g.drawLine(0, h - 1, w, h - 1);
		g.setColor(sep1);
		// The separator is two adjacent vertical lines, darker then white, running from y=3 down
		// to h-5.
		g.drawLine(w - 2, 3, w - 2, h - 5);
		g.setColor(sep2);
		g.drawLine(w - 1, 3, w - 1, h - 5);
	}

}
