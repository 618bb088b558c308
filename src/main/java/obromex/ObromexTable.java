package obromex;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ObromexTable extends JTable
{
	private static final long serialVersionUID = 1L;
	private ObromexCellRenderer render;
	private ObromexTableModel model = new ObromexTableModel();
	public ObromexTable()
	{
		setOpaque(false);
		// 0 is ListSelectionModel.SINGLE_SELECTION.
		setSelectionMode(0);
		setModel(model);
		setTableHeader(null);
		// Fully transparent, so no grid lines show.
		setGridColor(new Color(0,0,0,0));
		setRowHeight(20);
		render = new ObromexCellRenderer(model);
	}
	/**
	 * Every cell shares the one renderer.
	 */
	public TableCellRenderer getCellRenderer(int r, int c)
	{
		return render;
	}
	/**
	 * Forces all rows to repaint from the current Index data.
	 */
	void mkChanges()
	{
		model.fireTableDataChanged();
	}
}
