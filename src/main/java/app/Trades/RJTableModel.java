package app.Trades;

import javax.swing.table.AbstractTableModel;

/**
 * Table model that forwards the shape of the table to an RTableModel. Cells are drawn by the
 * model itself, so no values are handed out.
 */
class RJTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private RTableModel model;

	RJTableModel(RTableModel model) {
		this.model = model;
	}

	@Override
	public int getColumnCount() {
		return model.getColumnCount();
	}

	@Override
	public int getRowCount() {
		// If the source throws, the table shows no rows rather than failing during layout or
		// paint.
		try {
			return model.getRowCount();
		} catch (Exception exp) {
			return 0;
		}
	}

	@Override
	public String getColumnName(int col) {
		return model.getColumnName(col);
	}

	@Override
	public Object getValueAt(int row, int col) {
		return null;
	}
}
