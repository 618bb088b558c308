/*
 * A JTable that renders every cell with one CellRenderer built from an ITable and allows only
 * single-row selection. Right-clicks, selection clicks and tooltips go to an RTableModel, which
 * passes them on to its ITable. Header clicks go to a ColumnListener.
 */
package controls;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class RTable extends JTable implements MouseListener
{
	private static final long serialVersionUID = 1L;
	private CellRenderer renderer;
	private RTableModel model;

	public RTable(ITable table, RTableModel model)
	{
		super(model);
		this.renderer = new CellRenderer(table);
		this.model = model;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(this);
		getTableHeader().addMouseListener(new ColumnListener(table));
		// Fixes the header height at 20 px.
		getTableHeader().setPreferredSize(new Dimension(1, 20));
		
		// A non-null tooltip text makes Swing ask getToolTipText(MouseEvent) for each hover.
		setToolTipText("");
	}

	/**
	 * Clicks, popups and tooltips go to the model that the cells show.
	 */
	@Override
	public void setModel(TableModel model)
	{
		super.setModel(model);
		// A model that is not an RTableModel throws ClassCastException here, after super.setModel
		// has already installed it.
		this.model = (RTableModel) model;
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int col)
	{
		return renderer;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// A right-click on a row opens the popup at that spot in screen coordinates. A right-click
		// below the last row does nothing.
		if (e.getButton() == MouseEvent.BUTTON3)
		{
			int r = rowAtPoint(e.getPoint());
			if ( r >= 0 )
			{
				Point pt = new Point(e.getX(), e.getY());
				SwingUtilities.convertPointToScreen(pt, this);
				model.showPopupMenu(r, pt.x, pt.y);
			}
			return;
		}

		int n = getSelectedRow();
		// Other clicks report the selected row, or nothing if no row is selected.
		if (n < 0) return;
		model.rowSelected(n);
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
	}
	
	  //Implement table cell tool tips.
    @Override
    public String getToolTipText(MouseEvent e) 
    {
        int col = columnAtPoint(e.getPoint());
        int row = rowAtPoint(e.getPoint());
        
        // Maps the view column to the model column, since the two can differ once columns are
        // moved. row is passed on as is and is -1 below the last row.
        col = getColumnModel().getColumn(col).getModelIndex();
        return model.getToolTip(row, col);
    }
}
