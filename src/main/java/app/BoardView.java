/*
 * Shows a watch-list table of symbol tokens. Each column reads one field of the shared table from
 * Symbol.getTable(). A category filter on the toolbar supplies token lists to changeList, which
 * drops zero tokens and then calls dataChanged. dataChanged sorts on the chosen column, fires
 * table updates and restores the selection by token, not by row index, so the selected symbol
 * stays selected after a re-sort. Cell colours follow the header, the selected row, alternating
 * stripes and the field's tick direction.
 */
package app;

import controls.Draw;
import controls.Table;
import controls.ToolBar;

import data.Symbol;
import data.TSymbol;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import symbols.Name;

import ui.Colors;

public class BoardView extends Table {
	private static final long serialVersionUID = 1L;
	
	/**
	 * cols, colids, colwidth, colors0 and colors1 are parallel arrays indexed by column, each with
	 * 25 entries, so a new column must be added to every one of them.
	 */
	private static String[] cols = { "Commodity", "Prev Close", "Time", "Bid Qty", "Bid", "Ask", "Ask Qty", "Last", "Qty", "Chg", "%Chg", "OI", "OI Chg", "%OI Chg", "Trend", "Avg", "Open", "High" , "Low", "T.Vol", "Turnover", "Delta", "Gamma", "Vega", "Theta"};
	private static String[] colids = { "SYMBOL_SDESC" , "SYMBOL_CLOSE" , "SYMBOL_TIME" , "SYMBOL_BIDQTY" , "SYMBOL_BID", "SYMBOL_ASK", "SYMBOL_ASKQTY", "SYMBOL_TPRICE", "SYMBOL_VOLUME", "SYMBOL_CHANGE", "SYMBOL_CHANGEPC", "SYMBOL_OI", "SYMBOL_CHANGE_OI", "SYMBOL_CHANGEOIPC", "SYMBOL_TICK", "SYMBOL_AVG", "SYMBOL_OPEN", "SYMBOL_HIGH", "SYMBOL_LOW", "SYMBOL_TOTVOL", "SYMBOL_TOTVAL", "DELTA", "GAMMA", "VEGA", "THETA"};
	private static int[] colwidth = { 255, 65,  65,   60,    65,   65,    60,    65,     54,  60,    54,      80,  60,  60,    35,   60,      60    , 60, 60, 100, 120, 60, 60, 60, 60};
	/**
	 * Per-column background for even rows; colors1 holds the background for odd rows.
	 */
	private static int[] colors0 = {Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color() , Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color()};
	private static int[] colors1 = {Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color() , Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color()};

	/**
	 * -1 means no row is selected; selectedToken 0 means no symbol is remembered yet.
	 */
	private int selectedRow = -1;
	private int selectedToken = 0;
	/**
	 * Holds the displayed tokens, with no zeros, in sorted order; it stays null until changeList
	 * gets a non-null list.
	 */
	private int[] toks = null;
	/**
	 * Column 20 (Turnover) is the starting sort column, and the constructor marks its direction as
	 * down.
	 */
	private int selectedCol = 20;
	/**
	 * Sort direction for each column; a header click flips it and sort() passes it on to the
	 * table.
	 */
	private boolean[] down = new boolean[cols.length];
	private BoardMenu bmenu = new BoardMenu();
	
	public BoardView() {
		down[selectedCol] = true;
		setHeaderHeight(24);
		setRowHeight(20);
		disableAutoResize();
		hasMenu = false;
		setColumnWidth(colwidth);
		// setToolBar builds the filter and loads its first list straight away, so toks is set
		// before any painting.
		setToolBar(getToolBar());
	}
	
	private CatFilter catf;
	private void setToolBar(ToolBar tb) {
		catf = new CatFilter();
		this.changeList(catf.getList());
		tb.add(catf);
		tb.add(new ButtonCommodityChart2());
		tb.add(new ButtonDChain());
		// Each filter change reloads the list, which re-sorts it and reselects the first row.
		catf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeList(catf.getList());
			}
		});
	}

	public int getColumnCount() {
		return cols.length;
	}

	public String getColumnName(int n) {
		return cols[n];
	}

	public int getRowCount() {
		return toks.length;
	}

	/**
	 * The sel argument is replaced by comparing row with selectedRow. A '-' tick then overrides
	 * the background with 0xd20000 and a '+' tick with 0x0000B900.
	 */
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {

		sel = (row == selectedRow);
		int c = Colors.getRow1Color();
		// A negative row means the header.
		if (row < 0)			c = Colors.getHeaderColor();
		else if (sel) 			c = Colors.getSelectionColor();
		else if (row % 2 == 0) 	c = colors0[col];
		else 					c = colors1[col];
		
		char tick = getTickValue(row, col);
		if (tick == '-') 		c = 0xd20000;
		else if (tick == '+') 	c = 0x0000B900;
		d.fillRectangle(0, 0, w, h, c);
		
		int textcolor = Colors.getTextColor();
		if (row < 0) {
			d.drawRectangle(-1, 0, w+1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Dialog", 9);
			d.drawStringC(0, 0, w, s, 0);
			if (col == selectedCol) {
				// Centres a 7-wide arrow: with w=65 this gives x=29, drawn 6 above the bottom
				// edge.
				int x = (w - 7) / 2;
				int y = h - 6;
				if (down[col])
					d.drawSmallDownArrow(x, y);
				else
					d.drawSmallUpArrow(x, y);
			}
		} else {
			d.setFontBold("Dialog", 10);
			String s = getColValue(row, col);
			// Column 0 is left-aligned with a 2 offset. Columns 9, 10, 12 and 13 are drawn red
			// when the text starts with '-' and 0xf000 otherwise. Column 14 draws only an arrow,
			// with no text.
			switch (col) {
			case 0:
				d.drawStringL(2, 0, w, s, textcolor);
				break;
			case 1:
				d.drawStringR(0, 0, w, s, textcolor);
				break;
			case 9:
			case 10:
			case 12:
			case 13:
				if (s.length() > 0) {
					d.drawStringR(0, 0, w, s, s.charAt(0) == '-' ? 0xff0000 : 0xf000);
				}
				else {
					d.drawStringR(0, 0, w, s, textcolor);
				}
				break;
			case 14:
				{
					// Centres the arrow: with w=35 and h=20 this gives x=14 and y=7.
					int x = (w - 7) / 2;
					int y = (h - 5) / 2;
					if (s.length() > 0) {
						if (s.charAt(0) == '-') {
							d.drawSmallDownArrowC(x, y);
						} else {
							d.drawSmallUpArrowC(x, y);
						}
					}
				}
				break;
			default: d.drawStringR(0, 0, w, s, textcolor);
			}
		}
	}
	
	/**
	 * Looks up the field number for the column id on every call; it returns an empty string when
	 * there is no table or the token is 0.
	 */
	private String getColValue(int row, int col) {
		TSymbol tab = Symbol.getTable();
		if (tab == null) return "";
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if (token == 0) return "";
		return tab.Value(token, fn);
	}

	/**
	 * '=' means no tick colour; it is returned for header rows, a missing table or token 0.
	 */
	private char getTickValue(int row, int col) {
		if (row < 0) return '=';
		TSymbol tab = Symbol.getTable();
		if (tab == null) return '=';
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if (token == 0) return '=';
		return tab.Tick(token, fn);
	}

	/**
	 * toks is passed in and never reassigned, so the order shown is whatever order tab.sort leaves
	 * in the array.
	 */
	private void sort(int col) {
		TSymbol tab = Symbol.getTable();
		if (tab == null) return;
		int fn = tab.FieldNumber(colids[col]);
		tab.sort(fn, toks, down[col]);
	}

	/**
	 * Only a nonzero token is stored and reported to App, but the table repaints in every case.
	 */
	public void rowSelected(int row) {
		this.selectedRow = row;
		int token = toks[row];
		if (token != 0) {
			selectedToken = token;
			App.SymbolSelected(token);
		}
		repaint();
	}

	@Override
	public void columnClicked(int col) {
		// A click on a different column flips that column's own stored flag, so column 5, which
		// starts false, sorts with true on its first click.
		this.selectedCol = col;
		down[col] = !down[col];
		dataChanged();
	}

	/**
	 * Every cell in a row shows the same tooltip, the symbol's long name. It returns "?" when the
	 * name is unknown and null for the header or an out-of-range row.
	 */
	public String getToolTip(int row, int col) {
		if (row < 0 || row >= getRowCount()) return null;
		Name name = Name.get(toks[row]);
		if (name != null)  return name.getLongName();
		return "?";
	}

	@Override
	protected void showTitleMenu(int x, int y) {
	}

	/**
	 * A null list keeps the previous rows. An empty result still replaces toks but returns without
	 * a refresh.
	 */
	private void changeList(int[] tokens) {
		setText("Watch List");
		if (tokens == null) {
			return;
		}

		// Packs the nonzero tokens to the front, then copies the first k into an exact-size array:
		// {5,0,7} becomes {5,7}.
		int k = 0;
		this.toks = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			if (tokens[i] != 0) {
				toks[k++] = tokens[i];
			}
		}
		int[] tks = new int[k];
		for (int i = 0; i < k; i++) {
			tks[i] = toks[i];
		}
		this.toks = tks;

		if (toks == null || toks.length <= 0)
			return;

		// Clearing the token makes setSelectedRow select row 0 of the newly sorted list.
		selectedToken = 0;
		dataChanged();
		
	}
	
	/**
	 * Sorts first so the row indices are final, then maps selectedToken to its new row between the
	 * two notifications.
	 */
	void dataChanged() {
		sort(selectedCol);
		fireDataChange();
		setSelectedRow();
		fireChange();
	}

	private void setSelectedRow() {
		// rowSelected(0) also stores the first row's token and reports it to App.
		if (selectedToken == 0) {
			if (toks.length > 0) rowSelected(0);
			return;
		}
		// If the token is no longer in the list, selectedRow keeps its old value.
		for (int i = 0; i < toks.length; i++) {
			if (toks[i] == selectedToken) {
				selectedRow = i;
				break;
			}
		}
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {
		int token = toks[row];
		Point pt = new Point(x, y);
		// The incoming x and y are screen coordinates, converted here to this table's coordinates
		// before the menu opens.
		SwingUtilities.convertPointFromScreen(pt, this);
		bmenu.show(token, pt.x, pt.y, this);
	}
	
	
}
