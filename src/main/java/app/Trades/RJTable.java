/*
 * A single-selection JTable that hands drawing and events to an RTableModel. One shared renderer
 * paints every cell through the model, and mouse listeners bound to the model receive table and
 * header clicks. Tooltips come from the model using model column indexes. The model is wrapped in
 * an RJTableModel that serves as the Swing table model, and the fire methods send their notices
 * through that wrapper.
 */
package app.Trades;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

class RJTable extends JTable {
	private static final long serialVersionUID = 1L;
	private RTableCellRenderer renderer;
	private RTableModel model;
	private RJTableModel tableModel;
	private JToolTip tooltip;

	RJTable(RTableModel model) {
		tableModel = new RJTableModel(model);
		this.model = model;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		renderer = new RTableCellRenderer(model);
		addMouseListener(new RTableMouseListener(this, model));
		setupHeader();
		setModel(tableModel);
	}

	private void setupHeader() {
		JTableHeader header = getTableHeader();
		header.setDefaultRenderer(new RTableHeaderRenderer(model));
		header.setPreferredSize(new Dimension(1, 20));
		header.addMouseListener(new RTableHeaderMouseListener(this, model));
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int col) {
		return renderer;
	}

	@Override
	public Point getToolTipLocation(MouseEvent e) {
		// Places the tooltip 10 pixels to the right of and below the pointer.
		return new Point(e.getX() + 10, e.getY() + 10);
	}

	@Override
	public JToolTip createToolTip() {
		// Returns the component given to setToolTipControl, so the model's text appears in that
		// component.
		return tooltip;
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		int col = columnAtPoint(e.getPoint());
		int row = rowAtPoint(e.getPoint());
		// Converts the view column to the model column so that reordered columns still ask the
		// model for the right cell.
		col = getColumnModel().getColumn(col).getModelIndex();
		return model.getToolTip(row, col);

	}

	public void setColumnWidth(int[] w) {
		// Widths are applied by view column position, so w must not be longer than the current
		// column count.
		for (int i = 0; i < w.length; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(w[i]);
		}
	}

	void disableAutoResize() {
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JTableHeader h = getTableHeader();
		// With auto-resize off, the columns keep their own widths; the header's preferred width
		// becomes 3000 while its height stays 20.
		h.setPreferredSize(new Dimension(3000, 20));
	}

	public void setHeaderHeight(int n) {
		Dimension d = getTableHeader().getPreferredSize();
		d.height = n;
		getTableHeader().setPreferredSize(d);
	}

	void fireDataTableChange() {
		// A structure change makes JTable rebuild its columns from the model, which resets their
		// widths, so setColumnWidth must follow it.
		tableModel.fireTableStructureChanged();
	}

	void fireDataChange() {
		tableModel.fireTableDataChanged();
	}

	public void setHeaderFont(Font font) {
		getTableHeader().setFont(font);
	}

	public void setToolTipControl(JToolTip tooltip) {
		this.tooltip = tooltip;
		// Any non-null tooltip text registers the table with the tooltip manager, which then calls
		// getToolTipText(MouseEvent) for each pointer position.
		setToolTipText("");
	}
}
