/*
 * Contract a table implements to supply its columns and rows, draw its own cells and headers, and
 * respond to clicks, selection, popups and tooltips.
 */
package app.Trades;

import java.awt.Graphics;

public interface RTableModel {
	String getColumnName(int col);

	int getColumnCount();

	int getRowCount();

	void render(Graphics g, int row, int col, int w, int h);

	void renderHeader(Graphics g, boolean focus, int col, int w, int h);

	void columnClicked(int col);

	void rowSelected(int row);

	void showPopupMenu(int row, int x, int y);

	String getToolTip(int row, int col);
}
