/*
 * Right-aligned "Price" column: each cell is filled with the row color, then the trade price from
 * TradesData is formatted by Format.formatValue and drawn against the right edge. Its width is
 * eight font box widths plus 4 pixels.
 */
package app.Trades;

import data.TradesData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class TradePrice extends TradeColumn
{
	TradePrice(TradeColors colors)
	{
		super(colors);
		name = "Price";
		rightJustified = true;
	}

	@Override
	public int getColumnWidth(Font font)
	{
		return Fonts.getBoxWidth(font)*8 + 4;
	}

	@Override
	public void render(int token, int row, Graphics g, Font font, Color cfill, Color text, int w, int h)
	{
		fill(g, w, h, cfill);
		String s = Format.formatValue(TradesData.getTradePrice(token, row));
		drawStringRight(g, s, font, text, w, h);
	}

	@Override
	public void render(int i, Graphics g, Font font,
		Color fill, Color text, int w, int h)
	{
	}
}
