/*
 * Renders list cells as a horizontal line drawn in one of the LineStyles strokes instead of text,
 * reusing one component for every cell. getListCellRendererComponent records the cell's style
 * index and selection state, and paintComponent then draws with them.
 */
package charts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

class LineRenderer extends JComponent implements ListCellRenderer {
	static final long serialVersionUID = 0L;
	private int index;
	private boolean selected;

	public LineRenderer(){
		setOpaque(true);
	}
	public Dimension getPreferredSize(){
		return new Dimension(90,16);
	}
	@Override
	public void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D)g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
        Stroke stroke = LineStyles.getStrokeStyle(index);
        g2.setStroke(stroke);
        int w = getWidth();
        int h = getHeight();
        // A selected row inverts to a white line on blue.
        g2.setColor(selected?Color.BLUE:Color.white);
        g2.fillRect(0, 0, w, h);
        g2.setColor(selected?Color.white:Color.black);
        // The line runs through the vertical middle across the full cell width.
        g2.drawLine(0,h/2,w,h/2);
    }
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,boolean cellHasFocus){
        // The value's text must be a decimal integer, or NumberFormatException is thrown; a number
        // outside 0 to 15 falls back to style 0 in LineStyles.
        this.index=Integer.parseInt(value.toString());
        selected=isSelected;
        return this;
    }
}
