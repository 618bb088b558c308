/*
 * Table of the option contracts of one commodity, where each of 21 columns reads a field from
 * Symbol.getTable() through the id at the same index in colids. SetToken loads the commodity's
 * option tokens and passes their count to the filter. populateCtrl sizes rows and columns and puts
 * the filter on the toolbar, where its action events hand the chosen list to changeList, which
 * replaces the rows. Cell backgrounds follow each field's tick direction, and the header marks the
 * clicked column with an arrow.
 */
package app.Options;

import app.Trades.Fonts;

import controls.Draw;
import controls.Table;
import controls.ToolBar;

import data.Symbol;
import data.TSymbol;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import symbols.CSymbols;
import symbols.Name;

import ui.Colors;

class OptionsControl extends Table {

	private static final long serialVersionUID = 1L;
	private static String[] cols = { "Commodity", "Close", "Time", "Bid Qty",
			"Bid", "Ask", "Ask Qty", "Last", "Qty", "Chg", "%Chg", "OI",
			"OI Chg", "%OI Chg", "Trend", "Avg", "Open", "High", "Low",
			"T.Vol", "Turnover" };

	/**
	 * Parallel to cols and colwidth: index i in each describes the same column.
	 */
	private static String[] colids = { "SYMBOL_SDESC", "SYMBOL_CLOSE",
			"SYMBOL_TIME", "SYMBOL_BIDQTY", "SYMBOL_BID", "SYMBOL_ASK",
			"SYMBOL_ASKQTY", "SYMBOL_TPRICE", "SYMBOL_VOLUME", "SYMBOL_CHANGE",
			"SYMBOL_CHANGEPC", "SYMBOL_OI", "SYMBOL_CHANGE_OI",
			"SYMBOL_CHANGEOIPC", "SYMBOL_TICK", "SYMBOL_AVG", "SYMBOL_OPEN",
			"SYMBOL_HIGH", "SYMBOL_LOW", "SYMBOL_TOTVOL", "SYMBOL_TOTVAL" };

	private static int[] colwidth = { 200, 65, 65, 60, 65, 65, 60, 65, 54, 60,
			54, 80, 60, 65, 30, 60, 60, 60, 60, 100, 140 };

	private static int[] colors0 = { Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(),
			Colors.getRow0Color(), Colors.getRow0Color() };

	private static int[] colors1 = { Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(),
			Colors.getRow1Color(), Colors.getRow1Color() };



	private int selectedRow = -1;
	private int selectedToken = 0;
	private int[] toks = null;
	/**
	 * Starts on column 19, T.Vol, which populateCtrl marks as down.
	 */
	private int selectedCol = 19;
	private boolean[] down = new boolean[cols.length];

	/**
	 * Static, so each new instance replaces the filter that every instance refers to.
	 */
	private static OptionsFilter opfilter;

	public OptionsControl() {
		opfilter = new OptionsFilter();
		opfilter.populate();

	}

	public void populateCtrl() {
		down[selectedCol] = true;
		toks = null;

		setHeaderHeight(24);
		// Row height is the height of bold Arial 10 plus 4 pixels, measured through the graphics
		// of a throwaway 1x1 image.
		setRowHeight(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
				.getGraphics()
				.getFontMetrics(Fonts.getFontBold("Arial", 10)).getHeight() + 4);
		disableAutoResize();
		setColumnWidth(colwidth);

		setToolBar(getToolBar());
	}


	private void setToolBar(ToolBar tb) {
		tb.add(opfilter);
		opfilter.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				changeList(opfilter.getList());
				
			}});

	}

	/**
	 * Replaces toks directly without firing a data change; a null list leaves zero rows and passes
	 * a count of 0 to the filter.
	 */
	void SetToken(int token) {
		toks = CSymbols.getOptionsListForCommodity(token);
		int ln = 0;
		if (toks != null && toks.length > 0)
			ln = toks.length;
		opfilter.setToken(token, ln);
		opfilter.setValuestoCombo();
		setText(Name.getLongName(token));
	}

	public int getSelectedToken() {
		return selectedToken;
	}

	public int[] getTokens() {
		if (toks == null || toks.length == 0) {
			return null;
		}
		return toks;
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
			c = (row % 2 == 0 ? colors0[col] : colors1[col]);
		}

		int textcolor = Colors.getTextColor();

		// A row past the last token is a totals row: only OI, T.Vol and Turnover get a sum, drawn
		// right-aligned in bold, and the method returns before any background fill.
		if (row >= toks.length) {
			d.setFontBold("Arial", 11);
			String tv = "";
			if (colids[col] == "SYMBOL_OI" || colids[col] == "SYMBOL_TOTVOL"
					|| colids[col] == "SYMBOL_TOTVAL") {
				tv = getTotals(col);
			}
			d.drawStringR(0, 0, w, tv, textcolor);
			return;
		}

		char tick = getTickValue(row, col);

		// The tick direction overrides striping and selection: '-' fills dark red and '+' fills
		// green, while '=' and a blank keep the colour chosen above.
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
			if (col == selectedCol) {
				// Centres the 7-pixel arrow, e.g. a width of 65 gives x 29, and places it 6 pixels
				// above the bottom of the header.
				int x = ((w - 7) / 2);
				int y = h - 6;
				if (down[col])
					d.drawSmallDownArrow(x, y);
				else
					d.drawSmallUpArrow(x, y);
			}
		} else {

			d.setFontBold("Arial", 10);
			String s = getColValue(row, col);

			switch (col) {
			case 0:
				d.drawStringL(2, 0, w, s, textcolor);
				break;
			// Chg, %Chg, OI Chg and %OI Chg are red when the text starts with '-' and green
			// otherwise.
			case 9:
			case 10:
			case 12:
			case 13:
				if (s.length() > 0) {
					d.drawStringR(0, 0, w, s, s.charAt(0) == '-' ? 0xff0000
							: 0x00f000);
				} else {
					d.drawStringR(0, 0, w, s, textcolor);
				}
				break;
			// Trend draws only an arrow that follows the sign of its text; an empty value leaves
			// the cell blank.
			case 14:
				if (s.length() > 0) {
					int x = (w - 7) / 2;
					int y = (h - 5) / 2;
					if (s.charAt(0) == '-') {
						d.drawSmallDownArrowC(x, y);
					} else {
						d.drawSmallUpArrowC(x, y);
					}
				}
				break;

			default:
				d.drawStringR(0, 0, w, s, textcolor);
				break;
			}
		}
	}

	private String getColValue(int row, int col) {
		if (toks == null || toks.length == 0)
			return "";

		TSymbol tab = Symbol.getTable();
		if (tab == null)
			return "";

		int fn = tab.FieldNumber(colids[col]);
		int token = toks[row];
		if (token == 0)
			return "";

		String s = tab.Value(token, fn);

		return s;
	}

	/**
	 * Sums the unformatted field over toks, leaving out the last token and skipping zero tokens.
	 * Values containing '.' add into a double and the others into a long. Once the double sum is
	 * positive, its integer part replaces the long sum and two decimals are appended, e.g. 1234.5
	 * gives r=50, "150" and then substring(1) gives "50", for "1,234.50".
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
			if (sf.contains(".")) {
				dv = dv + Double.parseDouble(sf);
			} else {
				v = v + Long.parseLong(sf);
			}
		}
		String sv = "";
		if (dv > 0) {
			v = (long) (dv);
			int r = (int) ((long) (dv * 100) % 100);
			sv = fprice("" + v) + "." + ("" + (r + 100)).substring(1);
		} else {
			sv = fprice("" + v);
		}
		return sv;

	}

	private char getTickValue(int row, int col) {

		if (toks == null || toks.length == 0)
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

		char t = tab.Tick(token, fn);
		return t;
	}

	/**
	 * Inserts a comma every three digits from the right: "1234567" has k=1, so it builds "1", then
	 * ",234", then ",567". Strings of three characters or fewer come back unchanged.
	 */
	private String fprice(String p) {
		int n = p.length();
		if (n <= 3)
			return p;
		int k = (n % 3);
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

	@Override
	public void rowSelected(int row) {
		if (toks == null)
			return;

		selectedRow = row;

		// A zero token still moves the highlighted row but keeps the previously selected token.
		int token = toks[row];
		if (token != 0) {
			selectedToken = token;
		}
		repaint();
	}

	@Override
	public void columnClicked(int col) {
		selectedCol = col;
		// Only the arrow direction and the selected column change here before the data-change
		// event.
		down[col] = !down[col];

		dataChanged();
	}

	@Override
	public String getToolTip(int row, int col) {
		if (row >= 0 && row < getRowCount()) {
			Name name = Name.get(toks[row]);
			if (name != null) {
				return name.getLongName();
			} else
				return "?";
		}
		return null;
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {

	}

	/**
	 * Compacts out zero tokens, e.g. {5, 0, 7} becomes {5, 7}. Null or empty input keeps the
	 * current list, and all-zero input leaves an empty list without firing a data change.
	 */
	public void changeList(int[] tokens) {
		if (tokens == null || tokens.length == 0)
			return;

		int k = 0;
		toks = new int[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			if (tokens[i] != 0) {
				toks[k++] = tokens[i];
			}
		}
		int[] tks = new int[k];
		for (int i = 0; i < k; i++) {
			tks[i] = toks[i];
		}
		toks = tks;
		if (toks != null && toks.length > 0)
			dataChanged();
	}

	void dataChanged() {
		fireDataChange();
	}
}
