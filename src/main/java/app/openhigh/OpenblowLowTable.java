/*
 * Lists the symbols whose open is below the previous day's low, one row per token from the list
 * that SetToken copies out of Symbol. Cell text is read from the shared symbol table by turning
 * the column's colids entry into a field number and looking it up for the row's token, except
 * P.Low, which comes from EodData. The last price cell takes its background from the tick
 * direction, and a popup request shows the board menu for the clicked row's token.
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

class OpenblowLowTable extends Table {
	private static final long serialVersionUID = 1L;
	private static String cols[] = {"Commodity", "Last", "%Chg", "Open", "P.Low", "T.Vol","Avg"};
	private static String colids[] = {"SYMBOL_SDESC", "SYMBOL_TPRICE","SYMBOL_CHANGEPC",  "SYMBOL_OPEN",   "SYMBOL_P.LOW","SYMBOL_TOTVOL","SYMBOL_AVG"};
	private static int colwidth[] = { 150, 65, 65, 65, 65, 65, 65};
	
	private static int colors0[] = { Colors.getRow0Color(),Colors.getRow0Color(), Colors.getRow0Color(),Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color(), Colors.getRow0Color()};
	private static int colors1[] = { Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color(), Colors.getRow1Color()};

	
	/**
	 * Each row index selects a token here; this is null until SetToken fills it.
	 */
	private int toks[] = null;
	private BoardMenu bmenu = new BoardMenu();
	
	
	public OpenblowLowTable() {
		toks = null;
		setHeaderHeight(20);
		setRowHeight(20);
		setText("Open < P.day low");
		setColumnWidth(colwidth);
	}

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		//first what color to paint
		int c = Colors.getRow1Color(); // pick row1 color		
		if (row < 0) c = Colors.getHeaderColor(); // pick it for headrs
		else if (sel) c = Colors.getSelectionColor(); // pick selection color
		else c = (row % 2 == 0) ? colors0[col] : colors1[col];
		// get tick color exclude for headers
		if (col == 1)  { // last trade price
			// A '-' tick turns the last price cell red and a '+' tick turns it green, overriding
			// both row and selection colours.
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
				// The colour follows the first character, so "-2.10" is red and "1.05" green;
				// empty text uses the plain text colour.
				if (s.length() > 0) d.drawStringR(0, 0, w, s, (s.charAt(0) == '-') ? 0xff0000 : 0x00f000);
				else d.drawStringR(0, 0, w, s, textcolor);
				break;
			case 4: //p.low
				// The stored low is divided by 100, so 9876 is displayed as 98.76.
				s = String.format("%.2f", EodData.getLowPrice(toks[row]) / 100f);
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
		// This gives empty text when there is no token list, no symbol table, or the row's token
		// is zero.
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
		// Headers and zero tokens give '=' and no table gives '=', which leave the colour
		// unchanged; ' ' is returned when there is no list.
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
		toks = Symbol.getOpenbelowLowtknlist();
	}
	
	@Override
	public void showPopupMenu(int row, int x, int y) {
		// Screen coordinates are mapped into this component before the menu is placed at that
		// point.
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
		// Zero rows are reported until the application is initialised.
		if (App.isInitialized()) return toks.length;
		else return 0;
	}

	
	
}
