package charts;

import charts.plots.Plot;

import java.awt.Cursor;

import javax.swing.JComponent;

import watermark.WaterMarkImage;

/**
 * Panel render plots
 * 
 */
public class ChartPanel extends JComponent {
	private static final long serialVersionUID = 1L;
	
	private ChartTitlesBar tbar;
	private ChartArea area;

	ChartPanel(ChartState state, boolean canClose) {
		setCursor(Cursor.getDefaultCursor());
		
		tbar = new ChartTitlesBar(state, this, canClose);
		area = new ChartArea(state);

		add(tbar);
		add(area);
	}
	
	/**
	 * Gets all plots in this panel
	 * @return plots
	 */
	public Plots getPlots() {
		return area.getPlots();
	}
	
	/**
	 * Adds a plot
	 * @param plot plot
	 */
	void addPlot(Plot plot) {
		// Title bar and area are kept in step, then the area buffer is repainted, since
		// paintComponent only blits it.
		tbar.addPlot(plot);
		area.addPlot(plot);
		area.paintAll();
		area.repaint();
	}
	
	/**
	 * Removes a plot
	 * @param plot plot
	 */
	void removePlot(Plot plot) {
		tbar.removePlot(plot);
		area.removePlot(plot);
		area.paintAll();
		area.repaint();
	}

	/**
	 * Repaints all
	 */
	void repaintAll() {
		// Repaints from the existing buffer without recomputing.
		area.repaint();
	}
	
	/**
	 * Redraw all
	 */
	void redrawAll() {
		// Title widths may change, so the bar is laid out again.
		tbar.revalidate();
		tbar.repaint();
		area.paintAll();
	}

	/**
	 * Computes all plots
	 */
	void compute() {
		 area.compute();
	}

	@Override
	public void doLayout() {

		int w = getWidth();
		int h = getHeight();
		// Fixed 16-pixel title bar; the area gets the remaining height.
		int y = 16;

		tbar.setBounds(0, 0, w, y);
		area.setBounds(0, y, w, h - y);
	}

	void changeCompareStart(int sd) {
		area.changeCompareStart(sd);
	}
	
	/**
	 * Is the main chart plot simi-log
	 * @return true if the main chart plot simi-log, otherwise false
	 */
	public boolean isSemiLog() {
		return area.isSemiLog();
	}
	
	/**
	 * Sets the main chart plot simi-log
	 * @param v semi-log
	 */
	void setsemiLog(boolean v) {
		area.setsemiLog(v);
	}
	
	void changeWaterMark(WaterMarkImage wm) {
		area.changeWaterMark(wm);
	}
	
	/**
	 * Gets chart area
	 * @return chart area
	 */
	public ChartArea getChartArea() {
		return area;
	}
}
