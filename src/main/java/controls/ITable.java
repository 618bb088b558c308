/*
 * Callbacks a table source supplies: cell data, cell painting through Draw, tooltips, and
 * reactions to row selection, header clicks and popups.
 */
package controls;

import javax.swing.JTable;

public interface ITable
{
	JTable getTable();

	String getToolTip(int row, int col);

	int getColumnCount();

	String getColumnName(int col);

	int getRowCount();

	Object getValueAt(int row, int col);

	void render(Draw d, int row, int col, int w, int h, boolean s);

	void rowSelected(int row);

	void columnClicked(int col);

	void showPopupMenu(int row, int x, int y);

	/**
	 * Cells are read-only unless an implementation overrides this.
	 */
	default boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

}
