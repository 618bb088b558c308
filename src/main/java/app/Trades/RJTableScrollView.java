/*
 * Puts an RJTable for the given model inside a scroll pane and forwards sizing, font, color,
 * tooltip and change calls to it. Owners therefore never touch the table directly.
 */
package app.Trades;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JToolTip;

class RJTableScrollView extends JScrollPane {
	private static final long serialVersionUID = 1L;
	private RJTable table;

	RJTableScrollView(RTableModel model) {
		table = new RJTable(model);
		// Stretches the table to the full viewport height even when it has few rows.
		table.setFillsViewportHeight(true);
		setViewportView(table);
	}

	public void setColumnWidth(int[] w) {
		table.setColumnWidth(w);
	}

	void disableAutoResize() {
		table.disableAutoResize();
	}

	public void setHeaderHeight(int height) {
		table.setHeaderHeight(height);
	}

	void fireDataChange() {
		table.fireDataChange();
	}

	void fireDataTableChange() {
		table.fireDataTableChange();
	}

	void fireChange() {
		// Only repaints; unlike the fire methods, it tells the table nothing about changed data or
		// columns.
		table.repaint();
	}

	public void setRowHeight(int height) {
		table.setRowHeight(height);
	}

	public void setHeaderFont(Font font) {
		table.setHeaderFont(font);
	}

	public void setTableFont(Font font) {
		table.setFont(font);
	}

	public void setGridColor(Color gridColor) {
		table.setGridColor(gridColor);
	}

	public void setToolTipControl(JToolTip tooltip) {
		table.setToolTipControl(tooltip);
	}
}
