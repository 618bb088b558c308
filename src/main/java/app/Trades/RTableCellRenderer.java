/*
 * One label is shared by every cell. Swing calls getTableCellRendererComponent just before
 * painting a cell, which records that cell's row and model column. paint then hands the drawing of
 * the whole cell area to the model.
 */
package app.Trades;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class RTableCellRenderer extends JLabel implements TableCellRenderer {
	private static final long serialVersionUID = 1L;
	private int row;
	private int col;
	private RTableModel model;

	RTableCellRenderer(RTableModel model) {
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		this.row = row;
		// value, isSelected and hasFocus are ignored; the row is passed on as given, while the
		// column is converted to its model index.
		col = table.getColumnModel().getColumn(column).getModelIndex();
		return this;
	}

	@Override
	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		model.render(g, row, col, w, h);
	}
}
