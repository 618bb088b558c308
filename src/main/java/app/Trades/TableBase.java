/*
 * Base panel for tables that act as their own RTableModel: it builds a scroll view bound to
 * itself. Subclasses declare columns through setColumns and draw the cells and headers. The font
 * and grid setters resize rows or the header and repaint, while the callbacks default to doing
 * nothing and to a null tooltip.
 */
package app.Trades;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;

@SuppressWarnings("serial")
abstract class TableBase extends JPanel implements RTableModel {
	private static final long serialVersionUID = 1L;
	private RJTableScrollView table;
	protected Font headerFont;
	protected Font cellFont;
	protected TableColumnBase[] cols;

	public TableBase() {
		// This is set before the view is built from this object, so column queries during
		// construction see zero columns rather than null.
		this.cols = new TableColumnBase[0];
		setLayout(new BorderLayout());
		table = new RJTableScrollView(this);
		add(table, BorderLayout.CENTER);
	}

	public void setHeaderFont(Font headerFont) {
		this.headerFont = headerFont;
		// Header height is the font's line height plus 4 pixels of padding.
		table.setHeaderHeight(Fonts.getHeight(headerFont) + 4);
		table.setHeaderFont(headerFont);
	}

	public void setCellFont(Font cellFont) {
		this.cellFont = cellFont;
		table.setRowHeight(Fonts.getHeight(cellFont) + 4);
		table.fireChange();
	}

	protected void setColumns(TableColumnBase[] cols) {
		this.cols = cols;
		// Replacing the columns needs a structure change so the table rebuilds its column list,
		// which means column widths must be set after this call.
		fireDataTableChange();
	}

	public void setGridColor(Color color) {
		table.setGridColor(color);
		table.fireChange();
	}

	protected void disableAutoResize() {
		table.disableAutoResize();
	}

	protected void fireDataTableChange() {
		table.fireDataTableChange();
	}

	protected void fireDataChange() {
		table.fireDataChange();
	}

	protected void setColumnWidth(int[] w) {
		table.setColumnWidth(w);
	}

	@Override
	public int getColumnCount() {
		return cols.length;
	}

	@Override
	public String getColumnName(int col) {
		return cols[col].getName();
	}

	@Override
	public void columnClicked(int col) {
	}

	@Override
	public String getToolTip(int row, int col) {
		return null;
	}

	@Override
	public void rowSelected(int n) {
	}

	@Override
	public void showPopupMenu(int row, int x, int y) {
	}
}
