/*
 * Swing table for one token's trades that registers with TradesNotifier on construction and
 * refreshes through fireDataChange when its token's data changes or the token is replaced. The
 * four columns are built once with a shared palette; their order in mkColumns is the display order
 * and the index used to pick the column in each render call. detachNotifier unregisters the table
 * from TradesNotifier.
 */
package app.Trades;

import data.TradesData;
import data.TradesNotifier;
import data.TradesNotify;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

/**
 * Shows live trades table for one token. Listens
 * to TradesData changes and displays the table accordingly.
 *
 */

class TradeTable extends TableBase implements TradesNotify
{
	private static final long serialVersionUID = 1L;

	private TradeColors colors = new TradeColors();
	private TradeColumn cols[];
	/**
	 * -1 or any value up to 0 means no token, and getRowCount then reports zero rows.
	 */
	private int token = -1; // no token
	private static final Font tradeTableCellFont = new Font("Arial", Font.BOLD, 11);

	public TradeTable()
	{
		disableAutoResize();
		setHeaderFont(Fonts.getHeaderFont());
		setCellFont(tradeTableCellFont);
		addColumns();
		TradesNotifier.add(this);
	}

	void detachNotifier()
	{
		TradesNotifier.remove(this);
	}

	public int getToken()
	{
		return token;
	}

	public void setToken(int newToken)
	{
		token = newToken;
		fireDataChange();
	}

	private void addColumns()
	{
		cols = mkColumns(colors);
		setColumns(cols);
		setColumnWidths();
		setGridColor(colors.getGridColor());
	}

	private TradeColumn[] mkColumns(TradeColors colors)
	{
		/* sequence of columns here! */

		TradeColumn[] cols = {
			new TradeTime(colors),
			new TradePrice(colors),
			new TradeDirection(colors),
			new TradeVolume(colors)
		};
		return cols;
	}

	private void setColumnWidths()
	{
		int[] w = new int[cols.length];
		for (int i = 0; i < cols.length; i++)
			w[i] = cols[i].getColumnWidth(tradeTableCellFont);
		setColumnWidth(w);
	}

	public int getRowCount()
	{
		if (token <= 0)
			return 0;
		else
			return TradesData.getTradesCount(token);
	}

	public void render(Graphics g, int row, int col, int w, int h)
	{
		Color c;
		// Even rows use row0 and odd rows row1, giving alternating stripes.
		if (row%2 == 0)
			c = colors.getRow0Color();
		else
			c = colors.getRow1Color();
		cols[col].render(token, row, g, cellFont, c, colors.getTextColor(), w, h);
	}

	public void renderHeader(Graphics g, boolean focus, int col, int w, int h)
	{
		cols[col].renderHeader(g, headerFont, focus, w, h, 0);
	}

	@Override
	public Dimension getPreferredSize()
	{
		int pw = 0;
		for (int i = 0; i < cols.length; i++)
		{
			pw += cols[i].getColumnWidth(tradeTableCellFont);
		}

		int ph = Fonts.getHeight(tradeTableCellFont) + 4;

		// Width is the sum of the column widths plus 20 pixels; height fits 16 rows of font height
		// plus 4, e.g. a 14-pixel font gives 18 * 16 = 288.
		return new Dimension(pw + 20, ph*16);
	}

	@Override
	public void tradesDataChanged(int token)
	{
		if (token != this.token)
			return;
		fireDataChange();
	}
}
