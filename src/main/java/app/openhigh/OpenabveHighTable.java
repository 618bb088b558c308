/*
 * Lists the symbols whose open is above the previous day's high, one row per token from the list
 * that SetToken copies out of Symbol. Each cell's text comes from the shared symbol table: the
 * column's field name in colids is turned into a field number and read for the row's token. The
 * P.High column is taken from EodData instead. The last price cell is tinted by its tick
 * direction, and a popup request opens the board menu for that row's token.
 */
package app.openhigh;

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

class OpenabveHighTable extends Table {
	private static final long serialVersionUID = 1L;
	private static String cols[] = {"Commodity", "Last", "%Chg", "Open", "P.High", "T.Vol","Avg"};
	private static String colids[] = {"SYMBOL_SDESC", "SYMBOL_TPRICE","SYMBOL_CHANGEPC",  "SYMBOL_OPEN",   "SYMBOL_P.High","SYMBOL_TOTVOL","SYMBOL_AVG"};
	private static int colwidth[] = { 150, 65, 65, 65, 65, 65, 65};
	
	private static int colors0[] = { Colors.getRow0Color(),Colors.getRow0Color(), Colors.getRow0Color(),Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color()};
	private static int colors1[] = { Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color()};

	private int selectedRow = -1;

	/**
	 * Row index maps directly to a token; this stays null until SetToken is called.
	 */
	private int toks[] = null;
	private BoardMenu bmenu = new BoardMenu();
	
	
	public OpenabveHighTable() {
		toks = null;
		setHeaderHeight(20);
		setRowHeight(20);
		setText("Open > P.day high");
		setColumnWidth(colwidth);
	}

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		// A row equal to selectedRow is painted as selected even when the table did not pass sel.
		if (row == selectedRow) sel = true;
		//first what color to paint
		int c = Colors.getRow1Color(); // pick row1 color		
		if (row < 0) c = Colors.getHeaderColor(); // pick it for headrs
		else if (sel) c = Colors.getSelectionColor(); // pick selection color
		else c = (row % 2 == 0) ? colors0[col] : colors1[col];
		// get tick color exclude for headers
		if (col == 1)  { // last trade price
			// The tick colour overrides the row and selection colours: '-' paints red, '+' paints
			// green, and anything else keeps them.
			char tick = getTickValue(row, col);
			if (tick == '-') c = 0xd20000; // red
			else if (tick == '+') c= 0x00b900; // green
		}
		// fill with color
		d.fillRectangle(0, 0, w, h, c);
		// Text color for texts
		int textcolor = Colors.getTextColor();
		
		if (row < 0) { // header
			d.drawRectangle(-1, 0, w+1, h, 0); 
			String s = getColumnName(col);
			d.setFontBold("Arial", 8);
			d.drawStringC(0, 0, w, s, 0);
		}
		else {
			d.setFontBold("Arial", 8);
			String s = getColValue(row, col);
			switch (col) {
			case 0: //commodity name
				d.drawStringL(2, 0, w, s, textcolor);
				break;
			case 2: // %age change
			case 8:
				// The sign is judged by the text's first character, so "-1.25" is drawn red and
				// "0.80" green; an empty value keeps the normal text colour.
				if (s.length() > 0) d.drawStringR(0, 0, w, s, (s.charAt(0) == '-') ? 0xff0000 : 0x00f000);
				else d.drawStringR(0, 0, w, s, textcolor);
				break;
			case 4: //p.high
				// The stored high is scaled down by 100, so 12345 is shown as 123.45.
				s = String.format("%.2f", EodData.getHighPrice(toks[row]) / 100f);
				d.drawStringR(0, 0, w, s, textcolor);
				break;
			case 12:
				d.drawStringR(0, 0, w, s, textcolor);
				break;
			default: // other columns
				d.drawStringR(0, 0, w, s, textcolor);
				break;
			}
		}
	}
	
	private String getColValue(int row, int col) {
		// Empty text is returned for a missing token list, no symbol table, or a zero token.
		if (toks == null || toks.length == 0)  return "";
		TSymbol tab = Symbol.getTable();
		if (tab == null) return "";
		int fn = tab.FieldNumber(colids[col]);				
		int token = toks[row];
		if (token == 0) return "";
		return tab.Value(token, fn);
	}
	// get tick direction for the value
	private char getTickValue(int row, int col) {
		if (toks == null) return ' ';
		if (row < 0) return '='; // no tick on headers
		TSymbol tab = Symbol.getTable();
		if (tab == null) return '=';
		int fn = tab.FieldNumber(colids[col]);				
		int token = toks[row];
		if (token == 0) return '=';
		return tab.Tick(token, fn);
	}

	
	void SetToken() {
		toks = Symbol.getOpenaboveHightknlist();
	}
	
	@Override
	public void showPopupMenu(int row, int x, int y) {
		// The given point is converted from screen coordinates into this table's space before the
		// menu is shown at it.
		int token = toks[row];
		Point pt = new Point(x, y);
		SwingUtilities.convertPointFromScreen(pt, this);
		bmenu.show(token, pt.x, pt.y, this);
	}

	@Override
	public void rowSelected(int row) {
		
	}

	@Override
	public void columnClicked(int col) {
		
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
		// No rows are reported before the application is initialised.
		if (App.isInitialized()) return toks.length;
		else return 0;
	}

	
	
}
