/*
 * Lists the symbols in the unusual-volume token list as a six-column table. SetToken pulls the
 * token array from Symbol, getRowCount sizes the table from it, and render draws each cell by
 * looking up the row's token in the shared symbol table, using that column's field id. Column 3
 * differs: it draws a volume from EodData instead. A right-click on a row opens the shared
 * BoardMenu for that row's token.
 */
package app.galtatia;

import app.App;
import app.BoardMenu;
import app.eod.EodData;

import controls.Draw;
import controls.Table;

import data.Symbol;
import data.TSymbol;

import java.awt.Point;

import javax.swing.SwingUtilities;

import ui.Colors;

public class UnusualVoltable extends Table 
{
	private static final long serialVersionUID = 1L;
	/**
	 * cols, colids and colwidth are parallel by column index, and render also indexes both
	 * row-colour arrays by column, so a new column must extend all five.
	 */
	private static String[] cols = 
		{ "Commodity", "Last", "%Chg", "P.day vol","T.Vol","Avg" };
	private static String[] colids = 
		{ "SYMBOL_SDESC", "SYMBOL_TPRICE", "SYMBOL_CHANGEPC", "SYMBOL_P.DAY VOLUME","SYMBOL_TOTVOL","SYMBOL_AVG" };
	private static int[] colwidth = { 150, 65, 65, 80, 65, 65 };
	private static int[] colors0 = 
	{ Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color(),Colors.getRow0Color() };
	private static int[] colors1 = 
	{ Colors.getRow1Color(), Colors.getRow1Color(),Colors.getRow1Color(),Colors.getRow1Color(),Colors.getRow1Color(),Colors.getRow1Color(), };
	private int selectedRow = -1;
	private int[] toks = null;
	private BoardMenu bmenu;

	public UnusualVoltable() 
	{
		bmenu = new BoardMenu();
		toks = null;
		setHeaderHeight(20);
		setRowHeight(20);
		setText("Unusual Volume");
		setColumnWidth(colwidth);
	}

	/**
	 * The background is chosen in this order: header (row -1), then selected, then by row parity.
	 * Column 1 then overrides it from the price tick, red for '-' and green for '+', so a selected
	 * price cell still shows the tick colour.
	 */
	public void render(Draw d, int w, int h, int row, int col, boolean sel) 
	{
		if (row == selectedRow)
			sel = true;
		int c = Colors.getRow1Color();
		if (row < 0) 
		{
			c = Colors.getHeaderColor();
		}
		else if (sel) 
		{
			c = Colors.getSelectionColor();
		} 
		else 
		{
			c = ((row % 2 == 0) ? colors0[col] : colors1[col]);
		}

		if (col == 1) 
		{
			char tick = getTickValue(row, col);
			if(tick == '-')
				c = 0xd20000;
			else if (tick == '+')
				c = 0x00b900;
		}		
		d.fillRectangle(0, 0, w, h, c);
		int textcolor = Colors.getTextColor();
		if (row < 0) 
		{
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Arial", 8);
			d.drawStringC(0, 0, w, s, 0);
		} 
		else 
		{

			d.setFontBold("Arial", 8);
			String s = getColValue(row, col); 
			switch (col) 
			{
				case 0: 
				{
					d.drawStringL(2, 0, w, s, textcolor);
					break;
				}
				case 2: 
				{
					if (s.length() > 0) 
					{
						d.drawStringR(0, 0, w, s, s.charAt(0) == '-' ? 0xff0000 : 0xf000);
					} 
					else 
					{
						d.drawStringR(0, 0, w, s, textcolor);
					}
					break;
				}
				case 3: 
				{
					// The value fetched above is discarded here; the volume comes from EodData by
					// token, so toks must be loaded whenever rows are drawn.
					s = Integer.toString(EodData.getVolume(toks[row]));
					d.drawStringR(2, 0, w, s, textcolor);
					break;
				}
				default: 
				{
					d.drawStringR(0, 0, w, s, textcolor);
					break;
				}
			}
		}
	}

	/**
	 * Returns an empty string when no tokens are loaded, the symbol table is missing or the row's
	 * token is 0; otherwise it returns the table value for the field named in colids.
	 */
	private String getColValue(int row, int col) 
	{
		if (toks == null ||toks.length == 0) 
		{
			return "";
		}
		TSymbol tab = Symbol.getTable();
		if (tab == null)
			return "";
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if (token == 0) 
		{
			return "";
		}
		return tab.Value(token, fn);
	}

	/**
	 * Returns ' ' with no token list, and '=' for the header, a missing table or a zero token;
	 * render changes the colour for none of these.
	 */
	private char getTickValue(int row, int col) 
	{
		if (toks == null)
			return ' ';
		if (row < 0)
			return '=';
		TSymbol tab = Symbol.getTable();
		if (tab == null)
			return '=';
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if (token == 0) 
		{
			return '=';
		}
		return tab.Tick(token, fn);
	}

	public void SetToken() 
	{
		toks = Symbol.getUnusualVolumetknlist();
	}

	public void showPopupMenu(int row, int x, int y) 
	{
		int token = toks[row];
		Point pt = new Point(x, y);
		SwingUtilities.convertPointFromScreen(pt, this);
		bmenu.show(token, pt.x, pt.y, this);
	}

	public void columnClicked(int col) 
	{
	}

	public void rowSelected(int row) 
	{ 
	}

	@Override
	public int getColumnCount() 
	{
		return cols.length;
	}

	@Override
	public String getColumnName(int n) 
	{
		return cols[n];
	}

	/**
	 * Reports no rows before the app is initialised; when toks is still null, the resulting
	 * exception is caught and also yields 0.
	 */
	@Override
	public int getRowCount() 
	{
		try
		{
			if(!App.isInitialized())
				return 0;			
			return toks.length;
		}
		catch(Exception e)
		{
	       return 0;
		}
	}
}
