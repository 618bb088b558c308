/*
 * Renderer that draws a cell by calling back into the owning ITable's render method. Swing calls
 * getTableCellRendererComponent to prepare one reused instance per cell and then paints it; the
 * call records which cell is meant, and paint draws that cell.
 */
package controls;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class CellRenderer extends JLabel implements TableCellRenderer
{
	private static final long serialVersionUID = 1L;
	private int row;
	private int col;
	private boolean sel;
	private ITable model;

	CellRenderer(ITable model)
	{
		super();
		this.model = model;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,Object value, boolean isSelected, boolean hasFocus,int row,int column)
	{
		this.row = row;
		// Converts the view column to the model index, so cells still map to the right data after
		// the user moves columns.
		col = table.getColumnModel().getColumn(column).getModelIndex();
		sel = isSelected;
		return this;
	}

	@Override
	public void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		Draw d = new Draw(g);
		// Overrides paint completely, so the label's own text drawing never runs; what appears
		// comes only from render.
		model.render(d,w,h,row,col,sel);
	}
}
