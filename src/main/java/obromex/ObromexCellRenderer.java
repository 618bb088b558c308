/*
 * One shared, transparent label renders every cell: the table call only records the cell's row and
 * model column, and paint then hands the drawing to the model's render method.
 */
package obromex;

import controls.Draw;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

class ObromexCellRenderer extends JLabel implements  TableCellRenderer
{
	private static final long serialVersionUID = 1L;
	private int row, col;
	private ObromexTableModel model;

	ObromexCellRenderer(ObromexTableModel m)
	{
		setOpaque(false);
		model = m;
	}

	public Component getTableCellRendererComponent(JTable t, Object value, boolean sel, boolean focus, int r, int c)
	{
		row = r;
		// Converts the view column to the model index, so the drawing stays correct if columns are
		// moved.
		col = t.getColumnModel().getColumn(c).getModelIndex();
		return this;
	}


	public void paint(Graphics g)
	{
		int w = getWidth();
		int h = getHeight();
		Draw d = new Draw(g);
		model.render(d, w, h, row, col, false);
	}
}
