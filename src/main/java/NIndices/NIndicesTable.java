/*
 * Builds a transparent, headerless, single-selection table over its own index model, with one
 * custom renderer for every cell. A token change is pushed into the model, followed by a
 * data-changed event so all cells repaint with the new index's figures.
 */
package NIndices;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;

class NIndicesTable extends JTable{
	private static final long serialVersionUID = 1L;
	private NIndicesCellRenderer render;
	private NIndicesTableModel model=new NIndicesTableModel();
	public NIndicesTable(){
		setOpaque(false);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		setModel(model);
		setTableHeader(null);
		setGridColor(new Color(0,0,0,0)); 
		setRowHeight(20);	
		render=new NIndicesCellRenderer(model);		
	}
	/**
	 * This works for every cell because paint uses the row and column stored by the most recent
	 * getTableCellRendererComponent call.
	 */
	public TableCellRenderer getCellRenderer(int row,int col) {
		return render;
	}
	
	void mkChanges(int tkn){
		model.setToken(tkn);
		model.fireTableDataChanged();
	}
}
