/*
 * One shared label paints every cell of the index table. The table passes in the cell position,
 * and the label stores the row and the model column. When painted, it asks the table model to draw
 * that cell's text straight onto the graphics.
 */
package NIndices;

import controls.Draw;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class NIndicesCellRenderer extends JLabel implements TableCellRenderer  {
	private static final long serialVersionUID = 1L;
	private int row;
	private int col;
	private NIndicesTableModel model;
	NIndicesCellRenderer(NIndicesTableModel m){
		setOpaque(false);
		model=m;
	}
	public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column) {
		this.row=row;
		// The view column is converted to the model index, so column 0 always gets labels and
		// column 1 always gets values, even if the columns are reordered.
		col=table.getColumnModel().getColumn(column).getModelIndex();
		return this;
	}
	public void paint(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		Draw d = new Draw(g);
		model.render(d, w, h, row, col,false);
       
    }
}
