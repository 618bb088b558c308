/*
 * Paints each header cell by giving the model the cell size, the model column, and whether the
 * cell is selected or focused. The same label is reused for every header cell.
 */
package app.Trades;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class RTableHeaderRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private int col;
	private RTableModel model;
	private boolean focus;

	RTableHeaderRenderer(RTableModel model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		focus = isSelected || hasFocus;
		col = table.getColumnModel().getColumn(column).getModelIndex();
		return this;
	}

	@Override
	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		model.renderHeader(g, focus, col, w, h);
	}

	/**
	 * Left empty, as in Swing's own cell renderers, so that stamping this label for each header
	 * cell triggers no layout work.
	 */
	@Override
	public void validate() {
	}

	@Override
	public void revalidate() {
	}
}
