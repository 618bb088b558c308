/*
 * Right-aligned "Volume" column that fills each cell with the row color and draws the trade volume
 * from TradesData, formatted by Format.formatIntValue, against the right edge. Its width is ten
 * font box widths plus 4 pixels.
 */
package app.Trades;

import data.TradesData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class TradeVolume extends TradeColumn
{
	TradeVolume(TradeColors colors)
	{
		super(colors);
		name = "Volume";
		rightJustified = true;
	}

	@Override
	public int getColumnWidth(Font font)
	{
		return Fonts.getBoxWidth(font)*10 + 4;
	}

	@Override
	public void render(int token, int row, Graphics g, Font font, Color cfill, Color text, int w, int h)
	{
		fill(g, w, h, cfill);
		String s = Format.formatIntValue(TradesData.getTradeVolume(token, row));
		drawStringRight(g, s, font, text, w, h);
	}

	@Override
	public void render(int i, Graphics g, Font font,
		Color fill, Color text, int w, int h)
	{
	}
}
