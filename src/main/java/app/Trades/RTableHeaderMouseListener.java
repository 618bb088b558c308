/*
 * Reports header clicks to the model as model column indexes.
 */
package app.Trades;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class RTableHeaderMouseListener extends MouseAdapter {
	private RTableModel model;
	private JTable table;

	RTableHeaderMouseListener(JTable table, RTableModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int col = table.getColumnModel().getColumnIndexAtX(e.getX());
		// A value of -1 means the click lay past the last column, so it is ignored.
		if (col < 0)
			return;
		// Converts the view position to the model index so that reordered columns report the right
		// column.
		col = table.getColumnModel().getColumn(col).getModelIndex();
		if (col < 0)
			return;
		model.columnClicked(col);
	}
}
