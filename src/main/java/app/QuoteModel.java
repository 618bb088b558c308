/*
 * Draws a four-column, nine-row quote summary for MBP's current token as label and value pairs:
 * columns 0 and 2 hold names from cols, columns 1 and 3 the matching symbol-table values. The cell
 * index is (col / 2) * 6 + row, so the left pair covers fields 0 to 8 and the right pair fields 6
 * to 14.
 */
package app;

import controls.Draw;
import controls.ITable;

import data.MBP;
import data.Symbol;
import data.TSymbol;

import java.text.DecimalFormat;

import javax.swing.JTable;

import ui.Colors;

class QuoteModel implements ITable {
	private static String[] cols = { "P.Close", "Open", "High", "Low", "Volume",
			"Avg", "Time", "Price", "Qty", "Change", "Change%", "Turnover",
			"Range", "Spread", "Bid / Ofr Ratio" };
	private static String[] colids = { "SYMBOL_CLOSE", "SYMBOL_OPEN",
			"SYMBOL_HIGH", "SYMBOL_LOW", "SYMBOL_TOTVOL", "SYMBOL_AVG",
			"SYMBOL_TIME", "SYMBOL_TPRICE", "SYMBOL_VOLUME", "SYMBOL_CHANGE",
			"SYMBOL_CHANGEPC", "SYMBOL_TOTVAL", "SYMBOL_RANGE", "SYMBOL_SPREAD",
			"SYMBOL_BIDOFFR" };
	private Float barfloat = 0.0f;

	@Override
	public int getColumnCount() {
		return 4;
	}

	@Override
	public int getRowCount() {
		return 9;
	}

	@Override
	public Object getValueAt(int row, int col) {
		return "";
	}

	@Override
	public void columnClicked(int col) {
	}

	@Override
	public String getColumnName(int col) {
		return "";
	}

	@Override
	public JTable getTable() {
		return null;
	}

	@Override
	public String getToolTip(int row, int col) {
		return null;
	}

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		d.setFontBold("Dialog", 10);
		int cf = (row % 2 == 0 ? Colors.getRow0Color() : Colors.getRow1Color());
		d.fillRectangle(0, 0, w, h, cf);
		if ((col == 0) || (col == 2)) {
			col = col / 2;
			row = col * 6 + row;
			d.drawStringL(2, 0, w, cols[row], Colors.getTextColor());
			return;
		}
		// getColValue is handed the unmapped row and column because it applies the same index
		// mapping itself; for col 3, row 2 both arrive at index 8, Qty.
		String s = getColValue(row, col);
		col = col / 2;
		row = col * 6 + row;
		int c = Colors.getTextColor();
		// Index 9 and 10, Change and Change%, turn red for a leading '-' and green otherwise.
		if ((row == 9 || row == 10) && s.length() > 0) {
			c = (s.charAt(0) == '-' ? 0xff0000 : 0xf000);
		}
		// Range, Spread and the bid/offer ratio replace the table value with figures computed from
		// Symbol and MBP.
		if (row == 12) {
			Float rp = Symbol.getRangePrice(MBP.getToken());
			String rpc = Symbol.getRangepS(MBP.getToken());
			s = rp + "(" + rpc + ")";
		}
		if (row == 13) {
			Float sp = (Symbol.getAskPrice(MBP.getToken()) - Symbol
					.getBidPrice(MBP.getToken()));
			String spc = Symbol.getSpreadPC(MBP.getToken());
			s = (String.format("%.2f", sp) + "(" + spc + ")");
		}
		if (row == 14) {
			DecimalFormat df = new DecimalFormat("##.##");
			df.setMinimumFractionDigits(2);
			// Tokens above 100000 show NA; otherwise total bid over total ask is formatted with
			// two decimals, so 1.5 shows as 1.50.
			if (MBP.getToken() > 100000) {
				s = "NA";
			} else {
				barfloat = Float.parseFloat(MBP.getTotalBid())
						/ Float.parseFloat(MBP.getTotalAsk());
				s = String.valueOf(df.format(barfloat));
			}

		}
		d.drawStringR(0, 0, w, s, c);
	}

	@Override
	public void rowSelected(int row) {
	}

	private String getColValue(int row, int col) {
		int token = MBP.getToken();
		if (token == 0) {
			return "";
		}
		TSymbol tab = Symbol.getTable();
		if (tab == null) {
			return "";
		}
		col = col / 2;
		row = col * 6 + row;
		int fn = tab.FieldNumber(colids[row]);
		return tab.Value(token, fn);
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {
	}
}
