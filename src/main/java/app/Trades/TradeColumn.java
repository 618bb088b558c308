/*
 * Base for the trades-table columns that adds the shared TradeColors palette and a render overload
 * taking the token, which TradeTable calls for every cell. Headers are painted with the palette's
 * header background and the column name aligned by rightJustified.
 */
package app.Trades;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

abstract class TradeColumn extends TableColumnBase
{
	protected TradeColors colors;

	protected TradeColumn(TradeColors colors)
	{
		this.colors = colors;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public abstract int getColumnWidth(Font font);

	@Override
	public abstract void render(int row, Graphics g, Font font,
		Color fill, Color text, int w, int h);

	public abstract void render(int token, int row, Graphics g, Font font, Color cfill, Color text, int w, int h);

	@Override
	public void renderHeader(Graphics g, Font font, boolean focus,
		int w, int h, int sort)
	{
		colors.renderHeader(g, focus, w, h);
		Color c = colors.getHeaderColor();
		if (rightJustified)
			drawStringRight(g, name, font, c, w, h, 0);
		else
			drawStringLeft(g, name, font, c, w, h, 0);
	}

	@Override
	public void renderName(Graphics g, Font font, Color cfill,
		Color text, int w, int h)
	{
		fill(g, w, h, cfill);
		drawStringLeft(g, name, font, text, w, h);
	}
}
