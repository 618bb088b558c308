/*
 * Column "Dir." showing, in each trade row, an up or down arrow centered in the cell, chosen by
 * TradesData.isTradeDirectionUp for the table's token.
 */
package app.Trades;

import data.TradesData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

class TradeDirection extends TradeColumn
{
	TradeDirection(TradeColors colors)
	{
		super(colors);
		name = "Dir.";
	}

	@Override
	public int getColumnWidth(Font font)
	{
		return Fonts.getBoxWidth(font)*5;
	}

	@Override
	public void render(int token, int row, Graphics g, Font font, Color cfill, Color text, int w, int h)
	{
		fill(g, w, h, cfill);
		drawTick(g, w, h, TradesData.isTradeDirectionUp(token, row));
	}

	@Override
	public void render(int i, Graphics g, Font font,
		Color fill, Color text, int w, int h)
	{
	}
}
