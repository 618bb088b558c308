/*
 * Options counterpart of the top-symbols table. Row count and cells come from Symbol's option top
 * lists, selected by modelIndex. It has seven columns with fixed widths. Only Chg and %Chg are
 * colored by sign; OI Chg and %OI Chg use the normal text color.
 */
package app;

import controls.CTable;
import controls.Draw;

import data.Symbol;

import ui.Colors;

class TopStocksControlOptions extends CTable {
	private static final long serialVersionUID = 1L;
	/**
	 * Seven headers matched one-to-one with the seven widths set in the constructor.
	 */
	private static String[] cols = { "Commodity", "Last", "Chg", "%Chg", "OI", "OI Chg", "%OI Chg" };
	private int modelIndex = 0;

	public TopStocksControlOptions() {
		setHeaderHeight(24);
		setRowHeight(20);
		int[] w = { 210, 65, 65, 65, 65, 120, 65 };
		setColumnWidth(w);
	}

	public int getColumnCount() {
		return cols.length;
	}

	public int getRowCount() {
		return Symbol.getTopCountOpt();
	}

	public String getCellValue(int row, int col) {
		return Symbol.getTopValueopt(modelIndex, row, col);
	}

	@Override
	public String getColumnName(int col) {
		return cols[col];
	}

	@Override
	public void columnClicked(int col) {
	}

	@Override
	public void rowSelected(int row) {
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {
	}

	@Override
	public void render(Draw d, int w, int h, int row, int col, boolean sel) {

		int c = Colors.getRow1Color();
		if (row < 0)
			c = Colors.getHeaderColor();
		else if (row % 2 == 0)
			c = Colors.getRow0Color();
		d.fillRectangle(0, 0, w, h, c);

		if (row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			String s = getColumnName(col);
			d.setFontBold("Arial", 9);
			d.drawStringC(0, 0, w, s, 0);
		} else {
			d.setFontBold("Arial", 10);

			String s = getCellValue(row, col);

			// Null or empty values leave only the background.
			if (s == null || s.length() < 1)
				return;

			if (col == 0)
				d.drawStringL(0, 0, w, s, Colors.getTextColor());
			else if (col == 2 || col == 3) {
				// A leading '-' gives red, for example "-0.50"; any other text gives green.
				d.drawStringR(0, 0, w, s, s.charAt(0) == '-' ? 0xFF0000 : 0x00F000);
			} else {
				d.drawStringR(0, 0, w, s, Colors.getTextColor());
			}
		}
	}

	public void setModelIndex(int modelIndex) {
		this.modelIndex = modelIndex;
		// fireChange follows the assignment so the table redraws from the newly selected options
		// list.
		fireChange();
	}

	public int getModelIndex() {
		return modelIndex;
	}
}
