/*
 * Shows the contracts listed for one commodity as a table, one row per token from CSymbols, and
 * draws the last row as totals. SetToken loads the token list. Each cell is read from the shared
 * symbol table by the field named in the parallel colids array, and render paints it with tick
 * colouring. Clicking a header flips that column's direction and calls dataChanged, which re-sorts
 * every row but the last, finds the selected token's new row and signals a change. The static
 * column arrays are all indexed by the same column number and must stay the same length.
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

import symbols.CSymbols;
import symbols.Name;

import ui.Colors;

class DChainControl extends Table {

	private static final long serialVersionUID = 1L;
	/**
	 * Index i here matches colids[i], colwidth[i] and both colour arrays, so a column is added by
	 * extending all five together.
	 */
	private static String[] cols = { 
				"Commodity", "Close", "Time", "Bid Qty", "Bid", "Ask", "Ask Qty", "Last",
				"Qty", "Chg", "%Chg", "OI", "OI Chg", "%OI Chg", "Trend",
				"Avg", "Open", "High", "Low", "T.Vol", "Turnover"
					};
	/**
	 * Field names given to TSymbol.FieldNumber to pick the value each column shows, sorts on and
	 * totals.
	 */
	private static String[] colids = {
		"SYMBOL_SDESC", "SYMBOL_CLOSE", "SYMBOL_TIME", "SYMBOL_BIDQTY", "SYMBOL_BID", "SYMBOL_ASK", "SYMBOL_ASKQTY", "SYMBOL_TPRICE",
		"SYMBOL_VOLUME", "SYMBOL_CHANGE", "SYMBOL_CHANGEPC", "SYMBOL_OI", "SYMBOL_CHANGE_OI", "SYMBOL_CHANGEOIPC", "SYMBOL_TICK", 
		"SYMBOL_AVG", "SYMBOL_OPEN", "SYMBOL_HIGH", "SYMBOL_LOW", "SYMBOL_TOTVOL", "SYMBOL_TOTVAL"
			};
	private static int[] colwidth = { 200, 
		65, 65, 60, 65, 65, 60, 65, 
		54, 60, 54, 80, 60, 65, 30,
		60, 60, 60, 60, 100, 140
	};
	/**
	 * Background per column for even rows; colors1 is the odd-row set.
	 */
	private static int[] colors0 = { Colors.getRow0Color(),
		Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
		Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), 
		Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color()
	};
	private static int[] colors1 = { Colors.getRow1Color(),
		Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),Colors.getRow1Color(), Colors.getRow1Color(),
		Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),Colors.getRow1Color(),
		Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color()
	};
	/**
	 * Row drawn as selected whatever the table's own selection flag says; -1 until rowSelected or
	 * setSelectedRow sets it.
	 */
	private int selectedRow = -1;
	/**
	 * Kept across re-sorts so setSelectedRow can find the token's new row.
	 */
	private int selectedToken = 0;
	/**
	 * Null before SetToken; a zero entry is an empty row, and sort always leaves a zero in the
	 * last slot.
	 */
	private int[] toks = null;
	/**
	 * Index 19 is the T.Vol column, the default sort field.
	 */
	private int selectedCol = 19;
	/**
	 * Per-column direction passed to TSymbol.sort and used to choose the header arrow.
	 */
	private boolean[] down = new boolean[cols.length];

	public DChainControl() {
		// Marks the default column as down, so its header shows the down arrow and the first sort
		// uses that direction.
		down[selectedCol] = true;
		toks = null;
    	this.setHeaderHeight(24);
        // A throwaway 1x1 image supplies a Graphics for measuring the bold Arial 10 cell font, so
        // row height is text height plus 4 pixels before the control is shown.
        FontMetrics fm = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
				.getGraphics().getFontMetrics(Fonts.getFontBold("Arial", 10));
        this.setRowHeight(fm.getHeight() + 4);
    	this.disableAutoResize();
    	this.setColumnWidth(colwidth);
        ToolBar tb = this.getToolBar();
        this.setToolBar(tb);
	}
	
	private void setToolBar(ToolBar tb) {
		ButtonCommodityChart btnCChart = new ButtonCommodityChart();
        tb.add(btnCChart);
	}

	/**
	 * Rows are not sorted here; that happens when dataChanged runs.
	 */
	void SetToken(int token) {
		toks = CSymbols.getDerivativeListForCommodity(token);
		this.setText(Name.getLongName(token));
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
	public String getColumnName(int n) {
		return cols[n];
	}
	
	@Override
	public int getRowCount() {
		if (toks == null)
			return 0;
		return toks.length;
	}

	/**
	 * Row -1 is the header. The fill is header, selection (including the stored selectedRow) or
	 * alternating colour, and a '+' or '-' tick then replaces it with a fixed colour.
	 */
	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		if (row == selectedRow)
			sel = true;
		
		int c = Colors.getRow1Color();
		if (row < 0) {
			c = Colors.getHeaderColor();
		} else if (sel) {
			c = Colors.getSelectionColor();
		} else {
			c = row % 2 == 0 ? colors0[col] : colors1[col];
		}
		int textcolor = Colors.getTextColor();

		// last row holds the totals
		if (row >= toks.length - 1) {
			// Only OI, T.Vol and Turnover show a sum; other cells get an empty string, and this
			// row skips fill and tick colouring.
			d.setFontBold("Arial", 11);
			String tv = "";
			if (colids[col] == "SYMBOL_OI" || colids[col] == "SYMBOL_TOTVOL" || colids[col] == "SYMBOL_TOTVAL") {
				tv = getTotals(col);
			}
			d.drawStringR(0, 0, w, tv, textcolor);
			return;
		}
		
		char tick = getTickValue(row, col);
		if (tick == '-') {
			c = 0xd20000;
		} else if (tick == '+') {
			c = 0x00B900;
		}

		d.fillRectangle(0, 0, w, h, c);

		if (row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Arial", 9);
			d.drawStringC(0, 0, w, s, 0);
			// Only the sort column shows an arrow, 7 pixels wide, centred near the header bottom;
			// it points down when down[col] is true.
			if (col == selectedCol) {
				int x = (w - 7) / 2;
				int y = h - 6;
				if (down[col]) 
					d.drawSmallDownArrow(x, y);
				else
					d.drawSmallUpArrow(x, y);
			}
		} else {
			d.setFontBold("Arial", 10);
			String s = getColValue(row, col);
			// Column 0 is left-aligned; change columns 9, 10, 12 and 13 are coloured by the sign
			// in their first character; column 14 draws an arrow instead of text.
			switch(col) {
			case 0:
				d.drawStringL(2, 0, w, s, textcolor);
				break;
			case 9:
			case 10:
			case 12:
			case 13:
				// An empty value keeps the normal colour and is never indexed with charAt.
				if (s.length() > 0)
					d.drawStringR(0, 0, w, s, s.charAt(0) == '-' ? 0xff0000 : 0x00f000);
				else
					d.drawStringR(0, 0, w, s, textcolor);
				break;
			case 14:
				int x = (w - 7) / 2;
				int y = (h - 5) / 2;
				if (s.length() > 0) {
					if (s.charAt(0) == '-')
						d.drawSmallDownArrowC(x, y);
					else
						d.drawSmallUpArrowC(x, y);
				}
				break;
			default:
				d.drawStringR(0, 0, w, s, textcolor);
			}
		}
	}

	/**
	 * Returns "" when there is no list, no table, or the row holds a zero token.
	 */
	private String getColValue(int row, int col) {
		if (toks == null)
			return "";

		TSymbol tab = Symbol.getTable();
		if (tab == null)
			return "";
		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if (token == 0)
			return "";
		return tab.Value(token, fn);
	}
	
	/**
	 * Sums over every row but the last using unformatted ValueNoF text. Values containing "." go
	 * to a double sum and others to a long sum; a positive double sum replaces the long one and is
	 * printed with two decimals.
	 */
	private String getTotals(int col) {
		if (toks == null)
			return "";
		TSymbol tab = Symbol.getTable();
		if (tab == null)
			return "";
		int fn = tab.FieldNumber(colids[col]);
		long v = 0;
		double dv = 0;
		for (int i = 0; i < toks.length - 1; i++) {
			int t = toks[i];
			if (t == 0)
				continue;
			String sf = tab.ValueNoF(t, fn);
			if (sf.contains(".")) 
				dv += Double.parseDouble(sf);
			else
				v += Long.parseLong(sf);
		}
		String sv = "";
		// Example: dv = 1234.5 gives v = 1234 and r = 50, so "1,234.50"; adding 100 and dropping
		// the first digit pads r = 5 to "05".
		if (dv > 0) {
			v = (long)dv;
			int r = (int) ((long)(dv * 100) % 100);
			sv = fprice("" + v) + "." + ("" + (r + 100)).substring(1);
		} else {
			sv = fprice("" + v);
		}
		return sv;
	}
	
	/**
	 * ' ' with no list and '=' for the header, a missing table or an empty row, so render keeps
	 * its normal fill.
	 */
	private char getTickValue(int row, int col) {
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
			return '=';
		return tab.Tick(token, fn);
	}
	
	// inserts thousands separators
	private String fprice(String p) {
		int k, n; String s;
		n = p.length();
		if (n <= 3) return p;
		// The first group takes the n % 3 leading digits, then each three-digit group gets a
		// comma: "1234567" gives "1", ",234", ",567".
		k = n % 3;
		s = "";
		if (k != 0) s = p.substring(0, k);
		while (k < n) {
			if (k != 0) s += ",";
			s += p.substring(k, k+3);
			k += 3;
		}
		return s;
	}
	
	/**
	 * Sorts all but the last token, then rebuilds toks with a zero in the last slot so the totals
	 * row stays at the bottom.
	 */
	private void sort(int col) {
		if (toks == null)
			return;
		TSymbol tab = Symbol.getTable();
		if (tab == null)
			return;
		int fn = tab.FieldNumber(colids[col]);
		int[] tk = new int[toks.length - 1];
		for(int i = 0; i < tk.length; i++) {
			tk[i] = toks[i];
		}
		tab.sort(fn, tk, down[col]);
		toks = new int[tk.length + 1];
		for(int i = 0; i < tk.length; i++) {
			toks[i] = tk[i];
		}
		toks[tk.length] = 0;
	}

	/**
	 * An empty row updates selectedRow but leaves selectedToken as it was.
	 */
	@Override
	public void rowSelected(int row) {
		if (toks == null)
			return;
		selectedRow = row;
		int token = toks[row];
		if (token != 0) {
			selectedToken = token;
		}
		repaint();
	}

	@Override
	public void columnClicked(int col) {
		// Flips that column's own direction on every click; a column clicked for the first time
		// becomes down.
		selectedCol = col;
		down[col] = !down[col];
		dataChanged();
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {
	}

	@Override
	public String getToolTip(int row, int col) {
		if (row >= 0 && row < getRowCount()) {
			Name name = Name.get(toks[row]);
			if(name != null) {
				return name.getLongName();
			} else {
				return "?";
			}
		}
		return null;
	}

	/**
	 * Order matters: sort first, then move selectedRow to where the selected token now sits, then
	 * notify.
	 */
	void dataChanged() {
		sort(selectedCol);
		setSelectedRow();
		fireChange();
	}

	/**
	 * selectedRow stays unchanged when the token is no longer listed.
	 */
	private void setSelectedRow() {
		if (toks == null)
			return;
		for(int i = 0; i < toks.length; i++) {
			if(toks[i] == this.selectedToken) {
				this.selectedRow = i;
				break;
			}
		}
	}
}
