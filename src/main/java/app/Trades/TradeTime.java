/*
 * "Time" column: each cell is filled with the row color and, when TradesData reports a nonzero
 * time, shows it left-aligned as formatted by Format.formatTime.
 */
package app.Trades;

import data.TradesData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class TradeTime extends TradeColumn
{
	TradeTime(TradeColors colors)
	{
		super(colors);
		name = "Time";
	}

	@Override
	public int getColumnWidth(Font font)
	{
		return Fonts.getBoxWidth(font)*7 + 4;
	}

	@Override
	public void render(int token, int row, Graphics g, Font font, Color cfill, Color text, int w, int h)
	{
		fill(g, w, h, cfill);
		int t = TradesData.getTradeTime(token, row);
		if (t == 0)
			return;
		// Modulo 86400 keeps only the remainder, so 90061 is formatted as 3661.
		String s = Format.formatTime(t%86400);
		drawStringLeft(g, s, font, text, w, h);
	}

	@Override
	public void render(int i, Graphics g, Font font,
		Color fill, Color text, int w, int h)
	{
	}
}
