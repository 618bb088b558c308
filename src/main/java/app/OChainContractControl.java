/*
 * Shows the option contracts of one future as a sortable table with a bold totals row at the
 * bottom. SetToken loads the option tokens and reserves a trailing 0 slot for the totals, and
 * render draws headers, rows and totals from the shared symbol table. Column clicks or dataChanged
 * re-sort the rows on the chosen field, keep the 0 last and move the highlight back to the
 * selected token.
 */
package app;

import app.Trades.Fonts;

import controls.Draw;
import controls.Table;
import controls.ToolBar;

import data.Symbol;
import data.TSymbol;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import symbols.Name;
import symbols.SymbolsInventory;

import ui.Colors;

class OChainContractControl extends Table {
	private static final long serialVersionUID = 1L;
	private static String cols[] = { "Commodity", "Close", "Time", "Bid Qty",
			"Bid", "Ask", "Ask Qty", "Last", "Qty", "Chg", "%Chg", "OI",
			"OI Chg", "%OI Chg", "Trend", "Avg", "Open", "High", "Low",
			"T.Vol", "Turnover" };
	private static String[] colids = { "SYMBOL_SDESC", "SYMBOL_CLOSE",
			"SYMBOL_TIME", "SYMBOL_BIDQTY", "SYMBOL_BID", "SYMBOL_ASK",
			"SYMBOL_ASKQTY", "SYMBOL_TPRICE", "SYMBOL_VOLUME", "SYMBOL_CHANGE",
			"SYMBOL_CHANGEPC", "SYMBOL_OI", "SYMBOL_CHANGE_OI",
			"SYMBOL_CHANGEOIPC", "SYMBOL_TICK", "SYMBOL_AVG", "SYMBOL_OPEN",
			"SYMBOL_HIGH", "SYMBOL_LOW", "SYMBOL_TOTVOL", "SYMBOL_TOTVAL" };
	private static int colwidth[] = { 200, 65, 65, 60, 65, 65, 60, 65, 54, 60,
			54, 80, 60, 65, 30, 60, 60, 60, 60, 100, 140 };
	/**
	 * One colour per column for even and odd rows, so these array lengths must match cols.
	 */
	private static int[] colors0 = { Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color() };
	private static int[] colors1 = { Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color() };
	private int selectedRow = -1;
	private int selectedToken = 0;
	private int toks[] = null;
	/**
	 * Starts sorted on column 19, T.Vol, with its down flag set; down keeps one direction flag per
	 * column.
	 */
	private int selectedCol = 19;
	private boolean[] down = new boolean[cols.length];

	public OChainContractControl() {
		down[selectedCol] = true;
		toks = null;
		setHeaderHeight(24);
		// A 1x1 offscreen image supplies a Graphics for measuring bold Arial 10, and each row is
		// that font's height plus 4 pixels.
		BufferedImage bufferedImage = new BufferedImage(1, 1,
				BufferedImage.TYPE_INT_ARGB);
		FontMetrics fontMetrics = bufferedImage.getGraphics()
				.getFontMetrics(Fonts.getFontBold("Arial", 10));
		setRowHeight(fontMetrics.getHeight() + 4);
		disableAutoResize();
		setColumnWidth(colwidth);
		setToolBar(getToolBar());
	}

	private void setToolBar(ToolBar tb) {
		tb.add(new ButtonCommodityChart());
	}

	void SetToken(int token) {
		toks = SymbolsInventory.getOptTokensforFutToken(token);
		// A 0 is added for the totals row, which sort keeps in the last slot.
		if (toks[0] != 0)
			toks = Arrays.copyOf(toks, toks.length + 1);
		setText(Name.getLongName(token));
		selectedToken = token;
	}

	public int getSelectedToken() {
		return selectedToken;
	}

	@Override
	public int getColumnCount() {
		return cols.length;
	}

	@Override
	public String getColumnName(int col) {
		return cols[col];
	}

	@Override
	public int getRowCount() {
		if (toks == null) {
			return 0;
		}
		return toks.length;
	}

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		// The row remembered by rowSelected draws as selected even when the table does not pass
		// sel.
		if (row == selectedRow) {
			sel = true;
		}
		int c = Colors.getRow1Color();
		if (row < 0) {
			c = Colors.getHeaderColor();
		} else {
			if (sel) {
				c = Colors.getSelectionColor();
			} else {
				c = (row % 2 == 0 ? colors0[col] : colors1[col]);
			}
		}
		int textcolor = Colors.getTextColor();
		// The last slot is the totals row: only OI, T.Vol and Turnover show a sum, and every other
		// column stays blank.
		if (row >= toks.length - 1) {
			d.setFontBold("Arial", 11);
			String tv = "";
			if (colids[col] == "SYMBOL_OI" || colids[col] == "SYMBOL_TOTVOL"
					|| colids[col] == "SYMBOL_TOTVAL") {
				tv = getTotals(col);
			}
			d.drawStringR(0, 0, w, tv, textcolor);
			return;
		}
		// A '-' or '+' tick on the cell's field replaces the stripe or selection colour with a red
		// or green background.
		char tick = getTickValue(row, col);
		if (tick == '-') {
			c = 0xd20000;
		} else if (tick == '+') {
			c = 0x00b900;
		}
		d.fillRectangle(0, 0, w, h, c);
		if (row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Arial", 9);
			d.drawStringC(0, 0, w, s, 0);
			if (col == selectedCol) {
				int x = (w - 7) / 2;
				int y = h - 6;
				if (down[col]) {
					d.drawSmallDownArrow(x, y);
				} else {
					d.drawSmallUpArrow(x, y);
				}
			}
		} else {
			d.setFontBold("Arial", 10);
			String s = getColValue(row, col);
			switch (col) {
			case 0:
				d.drawStringL(2, 0, w, s, textcolor);
				break;
			// Chg, %Chg, OI Chg and %OI Chg draw in red when the text starts with '-', and in
			// green otherwise.
			case 9:
			case 10:
			case 12:
			case 13:
				if (s.length() > 0) {
					d.drawStringR(0, 0, w, s,
							s.charAt(0) == '-' ? 0xff0000 : 0xf000);
				} else {
					d.drawStringR(0, 0, w, s, textcolor);
				}
				break;
			// Trend shows only an arrow, down for a leading '-' and up for any other non-empty
			// value.
			case 14:
				int x = (w - 7) / 2;
				int y = (h - 5) / 2;
				if (s.length() > 0) {
					if (s.charAt(0) == '-') {
						d.drawSmallDownArrowC(x, y);
					} else {
						d.drawSmallUpArrowC(x, y);
					}
				}
				break;
			default:
				d.drawStringR(0, 0, w, s, textcolor);
			}
		}
	}

	private String getColValue(int row, int col) {
		if (toks == null) {
			return "";
		}
		TSymbol tab = Symbol.getTable();
		if (tab == null) {
			return "";
		}
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if (token == 0) {
			return "";
		}
		return tab.Value(token, fn);
	}

	/**
	 * Sums the raw field over every row but the totals slot. Values containing a decimal point add
	 * to dv, the rest to v; when dv is positive its whole part replaces v and two decimals follow.
	 * For dv = 1234.5: v = 1234, r = 123450 % 100 = 50, and "" + 150 drops its first digit, giving
	 * 1,234.50; r = 5 gives 05 the same way.
	 */
	private String getTotals(int col) {
		if (toks == null) {
			return "";
		}
		TSymbol tab = Symbol.getTable();
		if (tab == null) {
			return "";
		}
		int fn = tab.FieldNumber(colids[col]);
		long v = 0;
		double dv = 0;
		for (int i = 0; i < toks.length - 1; i++) {
			int t = toks[i];
			if (t == 0) {
				continue;
			}
			String sf = tab.ValueNoF(t, fn);
			if (sf.contains(".")) {
				dv = dv + Double.parseDouble(sf);
			} else {
				v = v + Long.parseLong(sf);
			}
		}
		String sv = "";
		if (dv > 0) {
			v = (long) dv;
			int r = (int) ((long) (dv * 100) % 100);
			sv = fprice("" + v) + "." + ("" + (r + 100)).substring(1);
		} else {
			sv = fprice("" + v);
		}
		return sv;
	}

	private char getTickValue(int row, int col) {
		if (toks == null) {
			return ' ';
		}
		if (row < 0) {
			return '=';
		}
		TSymbol tab = Symbol.getTable();
		if (tab == null) {
			return '=';
		}
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if (token == 0) {
			return '=';
		}
		return tab.Tick(token, fn);
	}

	/**
	 * Inserts a comma every three digits from the right. For "1234567", n = 7 and k = 1, so s
	 * starts as "1" and gains ",234" then ",567"; strings of three or fewer characters come back
	 * unchanged.
	 */
	private String fprice(String p) {
		int n = p.length();
		if (n <= 3) {
			return p;
		}
		int k = n % 3;
		String s = "";
		if (k != 0) {
			s = p.substring(0, k);
		}
		while (k < n) {
			if (k != 0) {
				s = s + ",";
			}
			s = s + p.substring(k, k + 3);
			k = k + 3;
		}
		return s;
	}

	/**
	 * Sorts every slot except the last through the table, then rebuilds toks with a 0 appended so
	 * the totals row stays at the bottom; toks must hold at least that one slot.
	 */
	private void sort(int col) {
		if (toks == null) {
			return;
		}
		TSymbol tab = Symbol.getTable();
		if (tab == null) {
			return;
		}
		int fn = tab.FieldNumber(colids[col]);
		int[] tk = new int[toks.length - 1];
		for (int i = 0; i < tk.length; i++) {
			tk[i] = toks[i];
		}
		tab.sort(fn, tk, down[col]);
		toks = new int[tk.length + 1];
		for (int i = 0; i < tk.length; i++) {
			toks[i] = tk[i];
		}
		toks[tk.length] = 0;
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {

	}

	/**
	 * A click on the totals row moves the highlight but leaves selectedToken on the last real
	 * contract.
	 */
	@Override
	public void rowSelected(int row) {
		if (toks == null) {
			return;
		}
		selectedRow = row;
		int token = toks[row];
		if (token != 0) {
			selectedToken = token;
		}
		repaint();
	}

	/**
	 * Each click flips that column's own direction, so returning to a column reverses its previous
	 * order.
	 */
	@Override
	public void columnClicked(int col) {
		selectedCol = col;
		down[col] = !down[col];
		dataChanged();
	}

	@Override
	public String getToolTip(int row, int col) {
		if ((row >= 0) && (row < getRowCount())) {
			Name name = Name.get(toks[row]);
			if (name != null) {
				return name.getLongName();
			} else {
				return "?";
			}
		}
		return null;
	}

	/**
	 * Sorting moves rows, so the selected row is found again by token before the change is fired.
	 */
	void dataChanged() {
		sort(selectedCol);
		setSelectedRow();
		fireChange();
	}

	/**
	 * If the token is no longer listed, selectedRow keeps its old index.
	 */
	private void setSelectedRow() {
		if (toks == null) {
			return;
		}
		for (int i = 0; i < toks.length; i++) {
			if (toks[i] == selectedToken) {
				selectedRow = i;
				break;
			}
		}
	}
}
