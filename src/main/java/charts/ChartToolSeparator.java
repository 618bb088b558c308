/*
 * Draws a fixed 6-by-24 vertical toolbar divider: a white line with a light grey line beside it,
 * one pixel lower, giving an etched look.
 */
package charts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

public class ChartToolSeparator extends JComponent {
	private static final long serialVersionUID = 1L;

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(6,24);
	}
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(6,24);
	}
	@Override
	public Dimension getMaximumSize() {
		return new Dimension(6,24);
	}
	  @Override
	protected void paintComponent(Graphics g) {
		int h = getHeight();
		g.setColor(Color.white);
		g.drawLine(2,4,2,h-4);
		g.setColor(Color.LIGHT_GRAY);
		g.drawLine(3,5,3,h-3);
	}

}
