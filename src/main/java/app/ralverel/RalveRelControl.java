/*
 * Shows a sortable table of spread tokens whose cell values, tick directions and sort order all
 * come from the shared symbol table, looked up through each column's field id. The filter on the
 * toolbar replaces the token list, and dataChanged then re-sorts by the selected column, restores
 * the selected row and fires a table change. Selecting a row passes its token to every registered
 * listener. The selected token is static, so all instances share it.
 */
package app.ralverel;

import controls.Draw;
import controls.Table;
import controls.ToolBar;

import data.Symbol;
import data.TSymbol;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.Colors;

class RalveRelControl extends Table {
	private List<IRalveRelListener> listeners = new ArrayList<IRalveRelListener>(5);
	
	private static final long serialVersionUID = 1L;

	/**
	 * cols, colwidth, colids, colors0 and colors1 are parallel arrays indexed by column, so each
	 * must keep the same 14 entries; render and getColValue index them directly with col.
	 */
	private static String cols[] = { "Commodity", "Close", "Time", "Bid Qty", "Bid",
		"Ask", "Ask Qty", "LSP", "Chg", "%Chg", "Trend", "Open", "High", "Low"};

	private static int colwidth[] = { 290, 65, 65, 60, 65, 65, 60, 65, 65, 65, 65, 65, 65, 65};

	private static String colids[] = { "SYMBOL_SDESC", "SYMBOL_CLOSE", "SYMBOL_TIME",
		"SYMBOL_BIDQTY", "SYMBOL_BID", "SYMBOL_ASK", "SYMBOL_ASKQTY", "SYMBOL_TPRICE",
		"SYMBOL_CHANGE", "SYMBOL_CHANGEPC", "SYMBOL_TICK", "SYMBOL_OPEN",
		"SYMBOL_HIGH", "SYMBOL_LOW"};

	private static int colors0[] = { Colors.getRow0Color(),
		Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
		Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
		Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
		Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
		Colors.getRow0Color()};

	private static int colors1[] = { Colors.getRow1Color(),
		Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
		Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
		Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
		Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
		Colors.getRow1Color()};

	/**
	 * Holds -1 until a row is selected.
	 */
	private int selectedRow = -1;
	private static int selectedToken = 0;
	private int selectedCol = 13;

	private int[] toks = null;
	/**
	 * Per-column sort direction, flipped on every click on that column's header.
	 */
	private boolean[] down = new boolean[cols.length];
	private SpreadMenu spmenu = new SpreadMenu();
	private SpreadFilter spfilter;

	public RalveRelControl() {
		down[selectedCol] = true;
		toks = null;
		setHeaderHeight(24);
		setRowHeight(20);
		setText("Spread Watch");
		setColumnWidth(colwidth);
		setToolBar(getToolBar());
		// Set to true so that columnClicked(0) flips it to false, which makes column 0 the initial
		// sort column with a direction of false.
		down[0] = true;
		columnClicked(0);
	}

	void addListener(IRalveRelListener listener) {
		if(!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	private void setToolBar(ToolBar tb) {
		spfilter = new SpreadFilter();
		tb.add(spfilter);
		tb.add(new ButtonSpreadQuote());
		tb.add(new ButtonHistoricalSpread());
		spfilter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				changeSpreadList(spfilter.getList());
			}
		});
	}

	/**
	 * Drops zero tokens and compacts the rest, so {5, 0, 7} becomes {5, 7}. Resetting the selected
	 * token to 0 makes setSelectedRow select row 0. A null or empty list leaves the current tokens
	 * unchanged.
	 */
	private void changeSpreadList(int[] tokens) {
		if(tokens == null || tokens.length < 1) {
			return;
		}
		int k = 0;
		toks = new int[tokens.length];
		for(int i = 0; i < tokens.length; i++) {
			if(tokens[i] != 0) {
				toks[k++] = tokens[i];
			}
		}
		int[] tks = new int[k];
		for(int i = 0; i < k; i++) {
			tks[i] = toks[i];
		}
		toks = tks;
		if(toks != null) {
			if(toks.length > 0) {
				setSelectedToken(0);
				dataChanged();
			}
		}
	}

	/**
	 * Loads the full token list but doesn't call dataChanged, so the rows are neither sorted nor
	 * reselected here.
	 */
	void SetToken() {
		spfilter.clear();
		toks = SpreadSymbolsData.getAllSpreadTokenList();
	}

	public int getColumnCount() {
		return cols.length;
	}

	public String getColumnName(int n) {
		return cols[n];
	}

	public int getRowCount() {
		if(toks == null) {
			return 0;
		}
		return toks.length;
	}

	/**
	 * A negative row is the header. The table's tick for the cell overrides the background with
	 * red for '-' or green for '+', even on a selected row.
	 */
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		if(row == selectedRow) {
			sel = true;
		}
		int c = Colors.getRow1Color();
		if(row < 0) {
			c = Colors.getHeaderColor();
		} else if(sel) {
			c = Colors.getSelectionColor();
		} else {
			// Even rows use colors0 and odd rows use colors1.
			c = row % 2 == 0 ? colors0[col] : colors1[col];
		}
		char tick = getTickValue(row, col);
		if(tick == '-') {
			c = 0xd20000;
		} else if(tick == '+') {
			c = 0xb900;
		}
		d.fillRectangle(0, 0, w, h, c);
		int textcolor = Colors.getTextColor();
		if(row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Dialog", 9);
			d.drawStringC(0, 0, w, s, 0);
			if(col == selectedCol) {
				int x = (w - 7) / 2;
				int y = h - 6;
				if(down[col]) {
					d.drawSmallDownArrow(x, y);
				} else {
					d.drawSmallUpArrow(x, y);
				}
			}
		} else {
			d.setFontBold("Dialog", 10);
			String s = getColValue(row, col);
			switch(col) {
			case 0:
				d.drawStringL(2, 0, w, s, textcolor);
				break;
			// Chg and %Chg are drawn red when the value starts with '-' and green otherwise.
			case 8:
			case 9:
				if(s.length() > 0) {
					d.drawStringR(0, 0, w, s, s.charAt(0) == '-' ? 0xff0000
						: 0xf000);
				} else {
					d.drawStringR(0, 0, w, s, textcolor);
				}
				break;
			// The Trend column draws only an arrow, whose direction comes from the sign of the
			// value, and never its text.
			case 10:
				int x = (w - 7) / 2;
				int y = (h - 5) / 2;
				if(s.length() > 0) {
					if(s.charAt(0) == '-') {
						d.drawSmallDownArrowC(x, y);
					} else {
						d.drawSmallUpArrowC(x, y);
					}
				}
				break;
			case 12:
				d.drawStringR(0, 0, w, s, textcolor);
				break;
			default:
				d.drawStringR(0, 0, w, s, textcolor);
			}
		}
	}

	/**
	 * Returns an empty string when there are no tokens, no table or a zero token. Otherwise it
	 * maps the column id to a field number and reads the value for that token.
	 */
	private String getColValue(int row, int col) {
		if(toks == null || toks.length == 0) {
			return "";
		}
		TSymbol tab = Symbol.getTable();
		if(tab == null) {
			return "";
		}
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if(token == 0) {
			return "";
		}
		return tab.Value(token, fn);
	}

	/**
	 * Returns ' ' when there are no tokens, and '=' for the header, a missing table or a zero
	 * token, so that render keeps the normal background in those cases.
	 */
	private char getTickValue(int row, int col) {
		if(toks == null) {
			return ' ';
		}
		if(row < 0) {
			return '=';
		}
		TSymbol tab = Symbol.getTable();
		if(tab == null) {
			return '=';
		}
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if(token == 0) {
			return '=';
		}
		return tab.Tick(token, fn);
	}

	/**
	 * Listeners are notified only for a nonzero token, but the row is stored and repainted either
	 * way.
	 */
	public void rowSelected(int row) {
		if(toks == null || toks.length == 0) {
			return;
		}
		selectedRow = row;
		int token = toks[row];
		if(token != 0) {
			setSelectedToken(token);
			for (IRalveRelListener listener : listeners) {
				if(listener != null) {
					listener.onRowSelect(token);
				}
			}
		}
		repaint();
	}

	/**
	 * The direction flips even when the click moves the sort to a new column.
	 */
	public void columnClicked(int col) {
		selectedCol = col;
		down[col] = !down[col];
		dataChanged();
	}

	/**
	 * Sorting must come first so that setSelectedRow finds the selected token at its new position.
	 */
	void dataChanged() {
		sort(selectedCol);
		setSelectedRow();
		fireChange();
	}

	/**
	 * With no selected token, row 0 is selected through rowSelected, which also notifies
	 * listeners. If the token is no longer in the list, selectedRow keeps its old value.
	 */
	private void setSelectedRow() {
		if(toks == null || toks.length == 0) {
			return;
		}
		if(getSelectedToken() == 0) {
			rowSelected(0);
			return;
		}
		for(int i = 0; i < toks.length; i++) {
			if(toks[i] == getSelectedToken()) {
				selectedRow = i;
				selectedToken = toks[i];
				break;
			}
		}
	}

	private void sort(int col) {
		if(toks == null) {
			return;
		}
		TSymbol tab = Symbol.getTable();
		if(tab == null) {
			return;
		}
		int fn = tab.FieldNumber(colids[col]);
		tab.sort(fn, toks, down[col]);
	}

	/**
	 * The x and y given are screen coordinates, so they are converted to this component's
	 * coordinates before the menu is shown.
	 */
	public void showPopupMenu(int row, int x, int y) {
		int token = toks[row];
		Point pt = new Point(x, y);
		SwingUtilities.convertPointFromScreen(pt, this);
		spmenu.show(token, pt.x, pt.y, this);
	}
	/**
	 * @return the selectedToken
	 */
	static int getSelectedToken() {
		return selectedToken;
	}
	/**
	 * @param selectedToken the selectedToken to set
	 */
	public static void setSelectedToken(int selectedToken) {
		RalveRelControl.selectedToken = selectedToken;
	}
}
