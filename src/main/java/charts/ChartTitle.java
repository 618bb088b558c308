/*
 * Shows one plot's name as a clickable title in the plot's colour, with a close cross on the right
 * when the plot is closable. A left click released inside the component does one of two things. If
 * it lands in the rightmost square of a closable title, it removes the plot through the chart.
 * Otherwise it opens the plot's editor and, when the edit reports a change, recomputes, redraws
 * and repaints the owning panel. While the pointer hovers, a raised border is drawn.
 */
package charts;

import charts.plots.Plot;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class ChartTitle extends ChartControl {
	private static final long serialVersionUID = 1L;
	private ChartState state;
	private ChartPanel cp;
	private Plot plot;
	private boolean closable;
	private boolean hover = false;
	private boolean pressed = false;
	private JLabel renderer ;

	ChartTitle(ChartState state, ChartPanel cp, Plot plot) {
		this.state = state;
		this.cp = cp;
		this.plot = plot;
		this.closable = plot.isClosable();
		renderer = new JLabel();
		renderer.setFont(ChartFonts.fontt);
		add(renderer);
	}

	public void doLayout() {
		int w = getWidth();
		int h = getHeight();
		if (closable)
			w -= 16;
		// A closable title keeps its right 16 pixels free for the close cross.
		renderer.setBounds(2,0,w-2,h);
	}

	/**
	 * Also sets the label text, so the name shows once the bar has asked for this width. The
	 * result is the text width plus 4, plus 16 more if the plot is closable.
	 */
	public int getPreferredWidth() {
		String s = plot.getName();
		int n = s.length();
		renderer.setText(s);
		FontMetrics fm = renderer.getFontMetrics(renderer.getFont());		
		n = fm.stringWidth(s);
		n += 4;
		if (closable)
			n += 16;
		return n;
	}

	public Plot getPlot() {
		return plot;
	}
	
	protected void paintComponent(Graphics g2) {
		int w = getWidth();
		int h = getHeight();
		Graphics2D g = (Graphics2D) g2;
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);	

		g.setColor(state.getTitlesBarColor());
		g.fillRect(0, 0, w, h);
		renderer.setForeground(plot.getColor());
		if (hover) {
			g.setColor(Color.LIGHT_GRAY);
			g.drawLine(0, 0, w, 0);
			g.drawLine(0, 0, 0, h);			
			g.setColor(Color.DARK_GRAY);
			g.drawLine(0, h-1, w, h-1);
			g.drawLine(w-1, 0, w-1, h);
		}
		g.setColor(Color.black);
		if (closable) {
			// The cross sits in the right h-by-h square, 5 pixels in from its edges, framed by a
			// rounded box 3 pixels larger on each side.
			int x1 = w-h+5;
			int x2 = w-6;
			int y1 = 5;
			int y2 = h-6;
			g.setColor(Color.DARK_GRAY);
			g.drawLine(x1,y1,x2,y2);
			g.drawLine(x1,y2,x2,y1);
			x1 -= 3;
			x2 += 3;
			y1 -= 3;
			y2 += 3;
			g.drawRoundRect(x1,y1,x2-x1,y2-y1,4,4);
			w -= 16;
		}

	}

	public void mouseMoved(MouseEvent e) {
		hover = true;
		repaint();
	}

	public void mouseExited(MouseEvent e) {
		hover = false;
		repaint();
	}

	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		pressed = true;
	}
	
	/**
	 * The pressed flag makes a release count only after a left press here; releasing outside the
	 * bounds cancels the click.
	 */
	public void mouseReleased(MouseEvent e) {
		if (!pressed || e.getButton() != MouseEvent.BUTTON1)
			return;
		pressed = false;
		int x = e.getX();
		int y = e.getY();
		int w = getWidth();
		int h = getHeight();
		if (x < 0 || x >= w || y <0 || y >= h)
			return;
		if( x >= w-h && closable) {
			state.getChart().removePlot(cp, plot);
		}
		else
		{
			// When edit() returns true, the panel's data and drawing are rebuilt in compute,
			// redraw, repaint order.
			if (plot.edit()) {
				cp.compute();
				cp.redrawAll();
				cp.repaintAll();
			}
		}
	}
}
