/*
 * Mouse listener for a table header that turns a click into the model column index and passes it
 * to the table's columnClicked callback.
 */
package controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

class ColumnListener extends MouseAdapter
{
	private ITable table;

	ColumnListener(ITable table) {
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		JTable t = table.getTable();
		// Returns -1 when the click lies beyond the last column, and such clicks are ignored.
		int col = t.getColumnModel().getColumnIndexAtX(e.getX());
		if (col < 0)
			return;
		// Converts to the model index so the callback gets the data column even after columns are
		// reordered.
		col = t.getColumnModel().getColumn(col).getModelIndex();
		if (col < 0)
			return;
		table.columnClicked(col);
	}
}
