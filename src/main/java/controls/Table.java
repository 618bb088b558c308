/*
 * Wraps a custom table in a scroll pane and routes model and drawing callbacks back to the
 * subclass. The constructor builds an RTableModel and an RTable that both receive this instance,
 * so the abstract column, row, render and selection methods below supply the table's content and
 * behaviour. The width, height and resize helpers adjust the inner JTable and its header.
 * fireChange refreshes the view, and fireDataChange notifies the model.
 */
package controls;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

public abstract class Table extends AppPane implements ITable {
	private static final long
		serialVersionUID = 1L;
	
	private RTable
	    table;
	
	private RTableModel
		model;
	
	private JScrollPane
		sp;
	
	/**
	 * The model is created first because the table takes it in its constructor. The header gets a
	 * fixed 20-pixel height and a CellRenderer that also calls back into this instance.
	 */
	public Table(){
		model = new RTableModel(this);
		table = new RTable(this, model); 
        table.setFillsViewportHeight(true);
		table.setBackground(Color.black);
        sp = new JScrollPane(table);
        JTableHeader
            h = table.getTableHeader();
        h.setPreferredSize(new Dimension(1, 20));
        h.setDefaultRenderer(new CellRenderer(this));

        add(sp);
	}
	
	@Override
	public JTable getTable() {
		return table;
	}
	
	/**
	 * Gives every current column the same preferred width. Columns added after the call keep their
	 * own width.
	 */
	public void setColumnWidth(int w){
		int
		  n = table.getColumnCount();
		for(int i=0; i<n; i++)
		  table.getColumnModel().getColumn(i).setPreferredWidth(w);
	}
	
	/**
	 * Entry i sets the preferred width of column i, so array entries are matched to columns by
	 * position.
	 */
	public void setColumnWidth(int wd[]){
		for(int i=0; i<wd.length; i++)
		  table.getColumnModel().getColumn(i).setPreferredWidth(wd[i]);
	}
	
	/**
	 * Disable table auto resize - you will need to scroll horizontally to get full table
	 */
	public void disableAutoResize(){
	    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	    JTableHeader
	        h = table.getTableHeader();
	    h.setPreferredSize(new Dimension(3000, 20));
	}
	
	/**
	 * Copies the header's current preferred size and replaces only its height, so a width set by
	 * disableAutoResize is kept.
	 */
	public void setHeaderHeight(int n){
	    Dimension
	      d = table.getTableHeader().getPreferredSize();
	    d.height = n;
	    table.getTableHeader().setPreferredSize(d);
	}
	
	public void setRowHeight(int n){
		table.setRowHeight(n);
	}
	
	public void fireChange(){
		sp.revalidate();
		table.repaint();
	}
	
	public void fireDataChange(){
		model.fireTableDataChanged();
	}
	
	/**
	 * A null model is ignored and the current one stays in place. Otherwise the new model is
	 * installed and a data-changed event is fired so the view reloads.
	 */
	public void setModel(RTableModel model){
		if(model != null){
			this.model = model;
			table.setModel(this.model);
			fireDataChange();
		}
	}
	
	/** abstract methods **/

	public abstract int getColumnCount();
	public abstract String getColumnName(int c);
	public abstract int getRowCount();
	/**
	 * Returns an empty string for every cell unless a subclass overrides it.
	 */
	public Object getValueAt(int row, int col){
		return "";
	}
	public abstract void render(Draw g, int x, int y, int w, int h, boolean selected);
	public abstract void rowSelected(int r);
	public abstract void columnClicked(int col);
	
	/**
	 * Returning null gives the cell no tooltip unless a subclass overrides this.
	 */
	public String getToolTip(int row, int col){
		return null;
	}	
}
