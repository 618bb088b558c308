/*
 * Shows six support and resistance levels for one symbol token as a two-column grid: each row's
 * label comes from cols by row index, and the right column holds the level read from EodData, or
 * the last trade price on row 0. SetToken stores the token and refreshes, which also puts the
 * symbol's long name in the title. A value cell is shaded once the last price has reached its
 * level.
 */
package app.brimero;

import app.eod.EodData;

import controls.Draw;
import controls.Table;

import data.Symbol;

import symbols.Name;

import ui.Colors;

class RSLTable extends Table {
	private static final long serialVersionUID = 1L;

	/**
	 * Zero means no symbol is chosen: fireChange then does nothing and the value cells stay blank.
	 */
	private int token = 0;
	private static String cols[] = { "Last", "RL2", "RL1", "PP", "SL1", "SL2"};

	public RSLTable() {
		setHeaderHeight(0);
		setRowHeight(20);
		setText("RS Levels");
	}
	
	void SetToken(int token) {
		this.token = token;
		fireChange();
	}
	
	@Override
	public void fireChange() {
		if (token == 0) return;
		super.fireChange();
		String s = "RS Levels - ";
		s += Name.getLongName(token);
		setText(s);
	}
	
	@Override
	public int getColumnCount() {
		// Only a label column and a value column are shown; cols supplies the row labels, not
		// column headers.
		return 2;
	}

	@Override
	public String getColumnName(int n) {
		return cols[n];
	}

	@Override
	public int getRowCount() {
		return 6;
	}

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		int c = Colors.getRow1Color(); // pick row1 color		
		if (row < 0) c = Colors.getHeaderColor(); // pick it for headrs
		else if (row % 2 == 0) c = Colors.getRow0Color();		
		// fill with color
		d.fillRectangle(0, 0, w, h, c);
		d.setFontBold("Dialog", 8);
		if (col == 0) { // only the first column
			d.drawStringL(2, 0, w, cols[row], Colors.getTextColor());
		} else { // draw values
			if (token == 0) return;
			float p = Symbol.getTradePrice(token);
			// With no trade price yet, the value cell is left filled but empty.
			if (p == 0) return;
			float v = getColValue(row);
			// Rows 1 and 2 turn green when the price is at or above the level, and rows 4 and 5
			// turn red when it is at or below. For example, a price of 105 against an RL1 of 103
			// fills row 2 light green; row 3 is never shaded.
			switch (row) { // draw some color
			case 1:  // rl2
				if (p >= v) d.fillRectangle(0, 0, w, h, 0x008000);
				break;
			case 2: // rl1
				if (p >= v) d.fillRectangle(0, 0, w, h, 0x80ff80);
				break;
			case 4: // sl1
				if (p <= v) d.fillRectangle(0, 0, w, h, 0xff8080);
				break;
			case 5: // sl2 
				if (p <= v) d.fillRectangle(0, 0, w, h, 0xa00000);
				break;
			default:
				break;
			}
			String s = String.format("%.2f", v);
			d.drawStringR(0, 0, w, s, Colors.getTextColor());
		}
	}

	private float getColValue(int row) {
		switch(row) {
		case 1:
			return EodData.getRL2(token);
		case 2:
			return EodData.getRL1(token);
		case 3:
			return EodData.getPP(token);
		case 4:
			return EodData.getSL1(token);
		case 5:
			return EodData.getSL2(token);
		default:
			return Symbol.getTradePrice(token);
		}
	}

	@Override
	public void rowSelected(int row) {

	}

	@Override
	public void columnClicked(int col) {

	}

	@Override
	public void showPopupMenu(int row, int x, int y) {
		
	}

}
