/*
 * Abstract table panel that builds a table and its model around itself and puts the header above
 * the table. Subclasses supply the column count, names, row count, per-cell drawing, and click
 * reactions through the ITable methods. Callers use fireChange after the data changes so the model
 * notifies the table.
 */
package controls;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public abstract class CTable extends JPanel implements ITable
{
	private static final long serialVersionUID = 1L;
	private RTable table;
	private RTableModel model = new RTableModel(this);

	public CTable()
	{
		super(new BorderLayout());
		table = new RTable(this,model);
		add(table,BorderLayout.CENTER);

		// The header is added by hand at NORTH because a JTable outside a scroll pane does not
		// place its own header. Its renderer sends header drawing back into render.
		JTableHeader h = table.getTableHeader();
		h.setPreferredSize(new Dimension(1,20));
		h.setDefaultRenderer( new CellRenderer(this) );
		add(h,BorderLayout.NORTH);
	}
	
	public void setColumnWidth(int w)
	{
		int n = table.getColumnCount();
		for(int i = 0; i < n; i++)
			table.getColumnModel().getColumn(i).setPreferredWidth(w);
	}
	
	/**
	 * Sets widths by position, so the array must not be longer than the column count.
	 */
	public void setColumnWidth(int[] w)
	{
		for(int i = 0; i < w.length; i++)
			table.getColumnModel().getColumn(i).setPreferredWidth(w[i]);
	}

	@Override
	public JTable getTable()
	{
		return table;
	}

	public void setHeaderHeight(int n)
	{
		// Changes only the height, keeping the header's current preferred width.
		Dimension d = table.getTableHeader().getPreferredSize();
		d.height = n;
		table.getTableHeader().setPreferredSize(d);
	}

	public void setRowHeight(int n)
	{
		table.setRowHeight(n);
	}
	
	public void fireChange()
	{
		model.fireTableDataChanged();
	}

	@Override
	abstract public int getColumnCount();

	@Override
	abstract public String getColumnName(int column);

	@Override
	abstract public int getRowCount();

	/**
	 * Returns an empty string by default; subclasses that need real cell values override this.
	 */
	@Override
	public Object getValueAt(int row, int col)
	{
		return "";
	}

	@Override
	abstract public void render(Draw d,int w, int h, int row, int col, boolean isSelected);

	@Override
	abstract public void rowSelected(int row);

	@Override
	abstract public void columnClicked(int column);
	
	@Override
	public String getToolTip( int row, int col )
	{
		return null;
	}
}
