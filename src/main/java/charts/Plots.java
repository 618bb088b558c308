/*
 * Keeps an ordered set of plots for one chart canvas, tracks the combined y range, and paints
 * every plot through one shared Plotter. Adding or removing a plot re-derives comparing mode,
 * which is on when any CompareLine is present; when it flips, refreshAll pushes it to the y axis,
 * the plots and the chart area. computeMinMax must run before paint, because paint hands min and
 * max to the plotter. The hit-test methods reuse whatever span, size and range the last paint gave
 * the plotter.
 */
package charts;

import charts.plots.CompareLine;
import charts.plots.MainPlot;
import charts.plots.Plot;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import org.apache.commons.lang3.ArrayUtils;

import watermark.WaterMark;
import watermark.WaterMarkImage;

public class Plots extends ChartCanvas {

	/**
	 * Add and remove replace this array instead of changing it. Index 0 is the only slot
	 * mainBasePrice checks, and earlier plots win in toolText and plotHit.
	 */
	private Plot[] plots = new Plot[] {};
	private float min, max;
	private Plotter plotter;
	private YAxis yaxis;

	private boolean comparing = false;

	private ChartArea area;
	/**
	 * Set by plotXHit(x, y) to the plot whose line lies vertically nearest the pointer, or null
	 * when no plot answers; basePrice reads it.
	 */
	private Plot lastHit;

	private boolean logScale = false;
	
	private WaterMark wm;

	Plots(ChartState state, YAxis yaxis, ChartArea area) {
		super(state);
		this.yaxis = yaxis;
		this.area = area;
		this.plotter = new Plotter();
		this.wm = new WaterMark(state);
	}

	public boolean isComparing() {
		return comparing;
	}

	public void setLogScale(boolean v) {
		logScale = v;
	}

	/**
	 * Comparing is on when at least one CompareLine is present. refreshAll runs only when the flag
	 * actually changes, so ordinary adds and removes skip a full recompute and repaint.
	 */
	private void setComparing() {
		boolean v = false;
		for (int i = 0; i < this.plots.length; i++) {
			if (plots[i] instanceof CompareLine) {
				v = true;
				break;
			}
		}
		if (v == comparing)
			return;

		comparing = v;
		refreshAll();
	}

	void changeCompareStart(int sd) {
		for (int i = 0; i < plots.length; i++) {
			if (plots[i] instanceof CompareLine) {
				CompareLine cplot = (CompareLine) plots[i];
				cplot.changeStart(sd);
			}
		}
	}

	/**
	 * Every plot gets the current flag before compute() runs, so plots recompute in the current
	 * mode before the area repaints.
	 */
	public void refreshAll() {
		this.yaxis.setComparing(this.comparing);

		for (int i = 0; i < this.plots.length; i++)
			this.plots[i].setComparing(this.comparing);

		compute();

		area.paintAll();
		area.setComparingForNotes(comparing);
		area.repaint();
	}

	void addPlot(Plot plot) {
		int n = this.plots.length;
		Plot[] np = new Plot[n + 1];
		for (int i = 0; i < n; i++)
			np[i] = this.plots[i];
		np[n] = plot;
		this.plots = np;

		// The new plot takes the current mode and computes at once. setComparing below may then
		// refresh everything if this is the first CompareLine.
		plot.setComparing(comparing);
		plot.compute();

		if (plot instanceof CompareLine) {
			CompareLine cplot = (CompareLine) plot;
			cplot.setPlots(this);
		}
		setComparing();
	}

	/**
	 * Plots are matched by identity. A plot that is not present leaves the array and the mode
	 * untouched.
	 */
	void removePlot(Plot plot) {
		boolean found = false;
		int n = this.plots.length;
		for (int i = 0; i < n; i++) {
			if (this.plots[i] == plot) {
				found = true;
				break;
			}
		}
		if (!found)
			return;

		Plot[] np = new Plot[n - 1];
		int j = 0;
		for (int i = 0; i < n; i++)
			if (this.plots[i] != plot)
				np[j++] = this.plots[i];
		this.plots = np;

		// Removing a CompareLine clears its back-reference and rebuilds the x scale without its
		// dates.
		if (plot instanceof CompareLine) {
			CompareLine cplot = (CompareLine) plot;
			cplot.setPlots(null);
			changeScale();
		}
		setComparing();
	}

	/**
	 * Rebuilds the x time scale from the datetimes of every CompareLine, plus the trade days for
	 * the main data's first datetime, then refreshes the x axis.
	 */
	public void changeScale() {
		XAxis xaxis = this.state.getXAxis();
		xaxis.resetScale();
		for (int i = 0; i < this.plots.length; i++) {
			if (plots[i] instanceof CompareLine) {
				CompareLine cplot = (CompareLine) plots[i];
				xaxis.add2Scale(cplot.getDateTime());
			}
		}

	    int[] dt = this.state.getData().getDatetime();
	    if (dt != null && dt.length > 0) {
	      int[] a = this.state.getTradeDays(dt[0]);
	      if (!ArrayUtils.isEmpty(a)) {
	        xaxis.add2Scale(a);
	      }
	    } 
	    
		xaxis.setTimeScale();
		this.state.getChart().refreshX();
	}

	void compute() {
		for (int i = 0; i < this.plots.length; i++)
			this.plots[i].compute();
	}

	void computeMinMax() {
		// With no plots the range stays 0..0.
		min = max = 0f;
		if (this.plots.length < 1)
			return;

		for (int i = 0; i < this.plots.length; i++)
			this.plots[i].computeMinMax();

		// Plot 0 seeds the range without a validity check. Later plots with max below min are
		// skipped; for example, ranges [10,20], [5,15] and [3,1] give min 5 and max 20.
		min = this.plots[0].getMin();
		max = this.plots[0].getMax();

		for (int i = 1; i < this.plots.length; i++) {
			float tmax = this.plots[i].getMax();
			float tmin = this.plots[i].getMin();
			if (tmax < tmin) // skip plots without a valid range
				continue;

			if (tmax > max)
				max = tmax;

			if (tmin < min)
				min = tmin;
		}
	}

	public void paint(Graphics2D g, int w, int h) {
	  
    // The watermark is drawn first so the grids and plots paint over it.
    this.wm.draw(g, w, h);
	  
		if (state.isYGrid())
			yaxis.drawGrid(g, w);

		XAxis x = state.getXAxis();
		if (state.isXGrid())
			x.drawGrid(g, h);

		// Log scale is forced off while comparing, whatever setLogScale asked for.
		plotter.setLogScale(comparing ? false : logScale);

		plotter.setSpan(x.getStart(), x.getEnd());
		plotter.setDimensions(w, h);
		plotter.setMinMaxY(min, max);

		for (int i = 0; i < this.plots.length; i++) {
			this.plots[i].draw(plotter, g);
		}
	}

	public float getMin() {
		return this.min;
	}

	public float getMax() {
		return this.max;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public void setMax(float max) {
		this.max = max;
	}

	/**
	 * Returns the tooltip of the first plot that gives a non-null one.
	 */
	String toolText(MouseEvent e) {
		int n = this.plots.length;
		for (int i = 0; i < n; i++) {
			String tv = this.plots[i].getToolTip(this.plotter, e.getX(), e.getY());
			if (tv == null)
				continue;
			return tv;
		}
		return null;
	}

	int plotHit(int x, int y) {
		int n = this.plots.length;
		for (int i = 0; i < n; i++) {
			int tv = this.plots[i].hit(this.plotter, x, y);
			if (tv < 0)
				continue;
			// Packs the plot index into the high 16 bits and the point index into the low 16 bits;
			// plot 2, point 5 gives 131077.
			return (i << 16) + tv;
		}
		return -1;
	}

	int plotXHit(int p, int x, int y) {
		// Unpacks a plotHit result; the point index survives only if it was below 65536.
		int pp = p >> 16;
		int i = p & 0xffff;
		return this.plots[pp].xhit(this.plotter, i, x, y);
	}

	/**
	 * Returns the screen y on the plot line closest vertically to y, or -1. Strict < keeps the
	 * earlier plot on ties; for example, lines at 100 and 130 with y = 120 give 130.
	 */
	int plotXHit(int x, int y) {
		int n = this.plots.length;
		int y1 = -1;
		int dy = 0;
		lastHit = null;
		for (int i = 0; i < n; i++) {
			int p = this.plots[i].xhit(this.plotter, x, y);

			if (p < 0)
				continue;
			if (y1 < 0) {
				y1 = p;
				dy = p - y;
				if (dy < 0)
					dy = -dy;
				lastHit = this.plots[i];
			} else {
				int dp = p - y;
				if (dp < 0)
					dp = -dp;
				if (dp < dy) {
					y1 = p;
					dy = dp;
					lastHit = this.plots[i];
				}
			}
		}
		return y1;
	}

	/**
	 * Gives 0 when nothing was hit or the hit plot is neither a MainPlot nor a CompareLine.
	 */
	public double basePrice() {
		if (lastHit == null)
			return 0;
		if (!(lastHit instanceof MainPlot) && !(lastHit instanceof CompareLine))
			return 0;
		return lastHit.basePrice();
	}

	public double mainBasePrice() {
		if (this.plots.length > 0 && this.plots[0] instanceof MainPlot)
			return this.plots[0].basePrice();

		return 0;
	}

	public Plot getLastHit() {
		return lastHit;
	}
	
  void changeWaterMark(WaterMarkImage newMark) {
    this.wm = newMark;
  }

	/**
	 * Returns the live array. Because add and remove replace it, a caller that keeps this
	 * reference still holds the old set.
	 */
	public Plot[] getAllPlots() {
		return plots;
	}

}
