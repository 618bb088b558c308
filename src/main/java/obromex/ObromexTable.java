/*
 * Headerless, transparent table with an invisible grid and 20-pixel rows that uses one
 * model-driven renderer for every cell.
 */
package obromex;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

class ObromexTable extends JTable
{
	private static final long serialVersionUID = 1L;
	private ObromexCellRenderer render;
	private ObromexTableModel model = new ObromexTableModel();
	public ObromexTable()
	{
		setOpaque(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setModel(model);
		setTableHeader(null);
		setGridColor(new Color(0,0,0,0));
		setRowHeight(20);
		render = new ObromexCellRenderer(model);
	}
	public TableCellRenderer getCellRenderer(int r, int c)
	{
		return render;
	}
	void mkChanges()
	{
		// Values are read from the index data at paint time, so firing a data change is enough to
		// show new figures.
		model.fireTableDataChanged();
	}
}
