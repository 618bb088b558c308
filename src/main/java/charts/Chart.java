package charts;

import charts.data.AggregatedChartData;
import charts.data.DB;
import charts.plots.CompareIndices;
import charts.plots.CompareLine;
import charts.plots.IndicatorType;
import charts.plots.Indicators;
import charts.plots.MainPlot;
import charts.plots.Plot;
import charts.tools.M;

import pelnotor.ISymbol;

import com.google.common.collect.ImmutableList;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import watermark.WaterMarkImage;

/**
 * The chart component 
 * 
 */
public class Chart extends JPanel {
	private static final long serialVersionUID = 1L;
	
	private ChartPanels panels;       // chart panels

	private XAxisPanel xpanel;        // x axis

	private ChartState state;         // chart state

	private ChartPanel main;          // main chart panel

	/**
	 * Also the plot that removeAllChartPanels keeps when the main panel stays.
	 */
	private MainPlot ms;              // main plot
	
	private ISymbol sym;              // symbol information

	private AggregatedChartData d;    // chart data

	private M m;                      // mouse events

	/**
	 * Creates a new instance of Chart
	 */
	public Chart() {
		setLayout(new BorderLayout());

		state = new ChartState();

		d = new AggregatedChartData();
		state.setData(d);

		m = new M(state);
		state.setM(m);

		xpanel = new XAxisPanel(state);

		panels = new ChartPanels(state);

		// Main panel is added first and, unlike indicator panels, is created with canClose false.
		main = new ChartPanel(state, false);
		panels.addPanel(main);

		ms = new MainPlot(state);
		main.addPlot(ms);

		add(xpanel, BorderLayout.SOUTH);
		add(panels, BorderLayout.CENTER);
		
		main.changeWaterMark(new WaterMarkImage(state));

		// Registered last, once all panels and plots it links to exist.
		state.setChart(this);
	}

	/**
	 * Is the main chart plot simi-log
	 * @return true if the main chart plot simi-log, otherwise false
	 */
	public boolean isSemiLog() {
		return main.isSemiLog();
	}

	/**
	 * Sets the main chart plot simi-log
	 * @param v semi-log
	 */
	public void setSemiLog(boolean v) {
		main.setsemiLog(v);
	}

	/**
	 * Gets the chart chart
	 * @return the chart state
	 */
	public ChartState getState() {
		return state;
	}

	/**
	 * Sets the main chart plot name
	 * @param name the main chart plot name
	 */
	@Override
	public void setName(String name) {
		ms.setName(name);
	}

	/**
	 * Gets the main chart plot name
	 * @return the main chart plot name
	 */
	@Override
	public String getName() {
		// Falls back to the component name whenever ms is not yet assigned.
		if (ms != null)
			return ms.getName();
		else
			return super.getName();
	}

	/**
	 * Sets symbol
	 * @param symbol symbol
	 */
	public void setSymbol(ISymbol symbol) {
		sym = symbol;
	}

	/**
	 * Gets symbol
	 * @return symbol
	 */
	public ISymbol getSymbol() {
		return sym;
	}

	/**
	 * Refreshes all panels
	 */
	public void refreshPanels() {
		panels.repaintAll();
	}

	/**
	 * Refreshes the x axis panel
	 */
	void refreshX() {
		// Skipped while setPeriod or setData zoom, because zoom redraws and repaints everything
		// afterwards.
		if (inZoom)
			return;

		xpanel.refreshZoom();

		xpanel.redrawAll();

		xpanel.repaintAll();
	}

	// compute to generate plot values
	private void compute() {
		// compute scales for x axes
		xpanel.compute();

		// compute scales for indicators
		main.getPlots().changeScale();

		// compute current values for each plot
		panels.compute();
	}


	/**
	 * Repaint all components
	 */
	void repaintAll() {
		panels.repaintAll();
		xpanel.repaintAll();
	}

	/**
	 * Redraw all components
	 */
	void redrawAll() {
		xpanel.redrawAll();
		panels.redrawAll();
	}

	/**
	 * Only the main panel is redrawn.
	 */
	void changeChartStyle(int n) {
		main.redrawAll();
		main.repaintAll();
	}

	/**
	 * Gets DB
	 * @return db from AggregatedChartData associated with this chart
	 */
	public DB getDB() {
		return d.getDB();
	}

	/**
	 * Gets AggregatedChartData
	 * @return the chart data
	 */
	public AggregatedChartData getChartData() {
		return d;
	}

	/**
	 * Sets period
	 * @param intraday for intraday
	 * @param n aggregated period
	 */
	public void setPeriod(boolean intraday, int n) {
		state.setIntraDay(intraday);
		state.setAggregatePeriod(n);

		// Intraday keeps the current x range; other periods jump to the latest data.
		if (intraday) {
			d.Aggregate(state.getAggregatePeriod());
			compute();
			redrawAll();
			repaintAll();
		} 
		else {
			inZoom = true;

			d.Aggregate(state.getAggregatePeriod());
			compute();

			// Shows the last 151 periods, e.g. 400 bars give end 399 and start 249; fewer bars
			// start at 0.
			int end = state.getXAxis().getTimeScale().length - 1;
			int s = end - 150;
			if (s < 0) s = 0;
			zoom(s, end);

			inZoom = false;
		}
	}

	/**
	 * Sets data
	 * @param db db
	 */
	public void setData(DB db) {
		setData(db, true);
	}

	/**
	 * Sets data
	 * @param db DB
	 * @param shouldRecomputeZoom should recompute zoom
	 */
	public void setData(DB db, boolean shouldRecomputeZoom) {
		d.setDB(db);
		d.Aggregate(state.getAggregatePeriod());
		compute();

		if (shouldRecomputeZoom) {
			inZoom = true;

			int end = state.getXAxis().getTimeScale().length - 1;
			// Intraday shows the whole series; otherwise the start is 150 periods before the last.
			int s = state.isIntraDay() ? 0 : end - 150;
			zoom(s, end);

			inZoom = false;
		}
	}

	/**
	 * Zooms in
	 * @param s start
	 * @param e end
	 */
	public void zoom(int s, int e) {
		state.getXAxis().setRange(s, e);

		redrawAll();
		repaintAll();
	}

	private boolean inZoom = false;

	/**
	 * Resets zoom
	 */
	public void zoomReset() {
		int end = state.getXAxis().getTimeScale().length - 1;
		zoom(0, end);
	}

	/**
	 * Zooms in chart
	 */
	public void zoomin() {
		int end = state.getXAxis().getEnd();
		int start = state.getXAxis().getStart();
		// Integer scaling keeps the end fixed: 10 periods shrink to 6, 4 to 2. A range of 3 or
		// less gives n of 1 or less and stays as it is, so the view never narrows below 2 periods.
		int n = end - start + 1;

		// min. 1 period for begin-end
		n = (n*3/5);
		if (n <= 1) return;
		zoom(end + 1 - n, end);
	}

	/**
	 * Zooms out chart
	 */
	public void zoomout() {
		int end = state.getXAxis().getEnd();
		int start = state.getXAxis().getStart();
		int n = end - start + 1;
		// Integer scaling keeps the end fixed: 6 periods grow to 10. The start is clamped at 0 and
		// moved back one if it equals end.
		n = (n*5/3);
		
		if (n < 1)
			n = 1;

		int s = end + 1 - n;
		if (s < 0)
			s = 0;
		if (s == end)
			s = end - 1;

		// min. 1 periods for begin-end
		zoom(s, end);
	}

	/**
	 * Last start passed to changeCompareStart, applied to compare plots added later.
	 */
	private int compareStart = 0;

	/**
	 * Changes the start date for compare plot
	 * @param sd start date
	 */
	public void changeCompareStart(int sd) {
		compareStart = sd;
		

		main.changeCompareStart(sd);
	}

	/**
	 * Adds a compare plot
	 * @param plot a compare plot
	 */
	public void addCompare(CompareLine plot) {
		
		// Tracked so getComparePlots and removePlot see it; it starts at the current compare
		// start.
		compareLinePlots.add(plot);
		
		plot.setClosable(true);
		plot.changeStart(compareStart);

		main.addPlot(plot);
	}

	/**
	 * Adds a compare plot
	 * @param plot a compare plot
	 */
	public void addCompare(CompareIndices plot) {
		
		compareLinePlots.add(plot);
		
		plot.setClosable(true);
		plot.changeStart(compareStart);

		main.addPlot(plot);
	}

	/**
	 * add a overlay plot
	 * @param plot  a overlay plot
	 */
	public void addOverlay(Plot plot) {
		
		overlayPlots.add(plot);
		
		plot.setClosable(true);

		main.addPlot(plot);
	}

	/**
	 * add a indicator plot
	 * @param plot  a indicator plot
	 */
	public void addIndicator(final Plot plot) {
		// Unknown ids and plots already present are ignored silently.
		final IndicatorType indicatorType = 
			IndicatorType.fromId(plot.getId());
		if (IndicatorType.UNKNOWN.equals(indicatorType)
				|| indicatorPlots.contains(plot)) {
			return;
		}
		
		indicatorPlots.add(plot);
		// Each accepted indicator gets its own closable panel below the main one.
		final ChartPanel cp = new ChartPanel(state, true);
		panels.addPanel(cp);
		
		// A DMS panel also holds the three DM component plots, added before the plot itself; only
		// the plot itself is tracked.
		if (IndicatorType.DMS.equals(indicatorType)) {
			cp.addPlot(Indicators.mk(state, IndicatorType.DMPDI));
			cp.addPlot(Indicators.mk(state, IndicatorType.DMMDI));
			cp.addPlot(Indicators.mk(state, IndicatorType.DMADX));
		}
		
		cp.addPlot(plot);
	}

	/**
	 * Removes chart panel
	 * @param cp chart panel
	 */
	void removeChartPanel(ChartPanel cp) {
		// Each plot goes through removePlot so the tracking lists drop it as well.
		final Plot[] cpPlots = cp.getPlots().getAllPlots();
		for (final Plot plot : cpPlots) {
			removePlot(cp, plot);
		}
		
		panels.removePanel(cp);
	}
	
	/**
	 * Removes all chart panels
	 * @param removeMainPanel remove main panel
	 */
	public void removeAllChartPanels(boolean removeMainPanel) {
		final ChartPanel[] allPanels = panels.getAllPanels();
		for (final ChartPanel cp : allPanels) {
			if (cp == main) {
				if (removeMainPanel) {				
					removeChartPanel(cp);
				} else {
					// Keeping the main panel strips every plot except the MainPlot.
					final Plot[] mpPlots = main.getPlots().getAllPlots();
					for (final Plot plot : mpPlots) {
						if (!(plot instanceof MainPlot)) {
							removePlot(cp, plot);
						}
					}
				}
			} else {
				removeChartPanel(cp);
			}
		}
	}
	
	/**
	 * Removes a plot
	 * @param cp chart panel
	 * @param plot plot
	 */
	void removePlot(ChartPanel cp, Plot plot) {
		if (plot == null) {
			return;
		}
		
		// The plot is removed from whichever tracking list holds it; lists without it are
		// unchanged.
		compareLinePlots.remove(plot);
		overlayPlots.remove(plot);
		indicatorPlots.remove(plot);
		
		cp.removePlot(plot);
	}

	/**
	 * Get frame
	 * This is a convenient method. It need to get swing object
	 * @return root object
	 */		
	public Frame getFrame() {
		// Null when not yet in a hierarchy; a root that is not a Frame throws ClassCastException.
		return (Frame) SwingUtilities.getRoot(this);
	}
	
	/**
	 * Initial capacities only; the lists grow past them. Compare lists start at 15 / 3 = 5.
	 */
	private static final int GUESS_NUM_PLOTS = 15;
	private final ArrayList<Plot> overlayPlots = new ArrayList<Plot>(
			GUESS_NUM_PLOTS);
	private final ArrayList<Plot> indicatorPlots = new ArrayList<Plot>(
			GUESS_NUM_PLOTS);
	private final ArrayList<Plot> compareLinePlots = new ArrayList<Plot>(
			GUESS_NUM_PLOTS / 3);

	/**
	 * get indicator plots
	 * @return a copy collection of indicator plots
	 */
	public Collection<Plot> getIndicatorPlots() {
		// Snapshot: later adds or removes are not reflected, and callers cannot modify it.
		return ImmutableList.copyOf(indicatorPlots);
	}
	
	/**
	 * get overlay plots
	 * @return a copy collection of overlay plots
	 */
	public Collection<Plot> getOverlayPlots() {
		return ImmutableList.copyOf(overlayPlots);
	}
	
	/**
	 * get compare plots
	 * @return a copy collection of compare plots
	 */
	public Collection<Plot> getComparePlots() {
		return ImmutableList.copyOf(compareLinePlots);
	}
	
	/**
	 * Gets main chart panel
	 * @return main chart panel
	 */
	public ChartPanel getChartPanel() {
		return main;
	}
}
