package app.Trades;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * A right click on a row opens the model's popup menu at the screen point; any other click
 * reports the selected row.
 */
class RTableMouseListener extends MouseAdapter {
	private RTableModel model;
	private JTable table;

	RTableMouseListener(JTable table, RTableModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON3) {
			int r = table.rowAtPoint(e.getPoint());
			if (r >= 0) {
				Point pt = new Point(e.getX(), e.getY());
				SwingUtilities.convertPointToScreen(pt, table);
				model.showPopupMenu(r, pt.x, pt.y);
			}
			return;
		}
		int n = table.getSelectedRow();
		if (n < 0)
			return;
		model.rowSelected(n);
	}
}
