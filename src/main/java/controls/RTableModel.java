/*
 * Adapts an ITable to Swing's table model by delegating each query to it. It also passes on the
 * selection, tooltip and popup calls that RTable makes.
 */
package controls;

import javax.swing.table.AbstractTableModel;

public class RTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	private ITable tab;

	public RTableModel(ITable tab)
	{
		this.tab = tab;
	}

	@Override
	public int getColumnCount()
	{
		return tab.getColumnCount();
	}

	@Override
	public int getRowCount()
	{
		// Any exception from the source is treated as zero rows, so the table shows empty instead
		// of failing.
		try
		{
			return tab.getRowCount();
		}
		catch (Exception exp)
		{
			return 0;
		}
	}

	@Override
	public Object getValueAt(int row, int col)
	{
		return tab.getValueAt(row, col);
	}

	@Override
	public String getColumnName(int col)
	{
		return tab.getColumnName(col);
	}

	void rowSelected(int row)
	{
		tab.rowSelected(row);
	}
	
	String getToolTip(int row, int col)
	{
		return tab.getToolTip(row, col);
	}

	void showPopupMenu(int row, int x, int y)
	{
		tab.showPopupMenu(row, x, y);
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return tab.isCellEditable(rowIndex, columnIndex);
	}
}
