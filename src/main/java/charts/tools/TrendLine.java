/*
 * Note for a straight line between two (time slot, price) ends on one chart area, with an optional
 * extension to the edges of the visible range. Values are stored as prices together with the base
 * price given at creation. When the inherited comparing flag is set, draw, getToolTip and hit each
 * turn them into percent changes from base, then map times through the shared x axis and values
 * through the area's y axis. In extension mode they replace the two ends with the result of
 * getEndPoints. select decides from the press x whether the start, the end or the whole line
 * moves, and drag then rewrites the times and values; both do nothing in extension mode.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartTime;
import charts.LineStyles;
import charts.XAxis;
import charts.YAxis;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

class TrendLine extends AbstractNote {
	private ChartState state;
	/**
	 * Stored as prices; the percent form is recomputed from base on every draw, hit and tooltip,
	 * so the stored line does not change when comparison mode is toggled.
	 */
	private double value1, value2;
	private int time1, time2;
	private double base;
	/**
	 * State shared by select and drag: oldx is the last snapped pointer x (-1 blocks dragging),
	 * moving is 0 for the whole line, 1 for the start and 2 for the end, and hitplot is the plot
	 * used to read values while dragging.
	 */
	private int oldx, moving, hitplot;
	private boolean inExtensionMode=false;

	TrendLine(ChartState state, ChartArea area, int time1, double value1, int time2, double value2, double base) {
		super(area);
		this.state = state;
		this.time1 = time1;
		this.value1 = value1;
		this.time2 = time2;
		this.value2 = value2;
		this.base = base;
	}

	@Override
	public void draw(ChartArea area, Graphics2D g) {
		double v1, v2;
		v1 = value1;
		v2 = value2;
		if (comparing) {
			// Percent change from base; for example base 50 and price 55 give (55-50)/50*100 = 10.
			v1 = (v1 - base) / base * 100;
			v2 = (v2 - base) / base * 100;
		}

		int y1 = area.getYAxis().getY(v1);
		int y2 = area.getYAxis().getY(v2);

		int x1 = state.getXAxis().getX4Time(time1);
		int x2 = state.getXAxis().getX4Time(time2);

		g.setColor(color);
		g.setStroke(LineStyles.getStrokeStyle(lineStyle));
		Rectangle r = area.getPlotR();
		Shape cl = g.getClip();
		// Clipping to the plot rectangle keeps a long or extended line off the axes; the old clip
		// is restored before the selection handles are drawn.
		g.setClip(r);
		
		// getEndPoints takes time slots and values but returns pixels, so both branches yield x1,
		// y1, x2, y2 in pixels.
		int[] ep = inExtensionMode ? getEndPoints(area, time1, v1, time2, v2) : new int[]{x1, y1, x2, y2};
		g.drawLine(ep[0], ep[1], ep[2], ep[3]);
		
		g.setClip(cl);
		
		if (selected) {
			// Handles mark the drawn ends, which in extension mode are the extended ends.
			drawSelection(g, ep[0], ep[1]);
			drawSelection(g, ep[2], ep[3]);
		}
	}

	@Override
	public String getToolTip(int x, int y) {
		double v1 = value1, v2 = value2;

		if (comparing) {
			v1 = (v1 - base) / base * 100;
			v2 = (v2 - base) / base * 100;
		}
		int y1 = area.getYAxis().getY(v1);
		int y2 = area.getYAxis().getY(v2);

		int x1 = state.getXAxis().getX4Time(time1);
		int x2 = state.getXAxis().getX4Time(time2);

		int[] ep = inExtensionMode ? getEndPoints(area, time1, v1, time2, v2) : new int[]{x1, y1, x2, y2};
		// Text appears only within 2 pixels of the drawn segment; otherwise null is returned.
		if (Line2D.ptSegDist(ep[0], ep[1], ep[2], ep[3], x, y) < 2) {
			String tv = "Trend Line";
			tv += "(" + ChartTime.dateString(time1);
			tv += "," + String.format("%.4f", value1);
			tv += "," + ChartTime.dateString(time2);
			tv += "," + String.format("%.4f", value2);
			int v = state.getXAxis().xhit(x);
			tv += ")#Date: " + ChartTime.dateString(v);
			// Slope is price per pixel, taken from stored prices. For example, prices 10 and 20 at
			// x 100 and 200 give a slope of 0.1, and a pointer at x 150 shows 15. Equal x1 and x2
			// give an infinite or NaN slope.
			double slope = (value2 - value1) / (x2 - x1);
			double vv = value1 + slope * (x - x1);
			tv += "#Value: " + String.format("%.4f", vv);
			tv += "#Slope: " + String.format("%.4f", slope);
			return tv;
		}

		return null;
	}

	@Override
	public boolean hit(int x, int y) {
		double v1, v2;

		v1 = value1;
		v2 = value2;

		if (comparing) {
			v1 = (v1 - base) / base * 100;
			v2 = (v2 - base) / base * 100;
		}

		int y1 = area.getYAxis().getY(v1);
		int y2 = area.getYAxis().getY(v2);

		int x1 = state.getXAxis().getX4Time(time1);
		int x2 = state.getXAxis().getX4Time(time2);

		int[] ep = inExtensionMode ? getEndPoints(area, time1, v1, time2, v2) : new int[]{x1, y1, x2, y2};
		return  Line2D.ptSegDist(ep[0], ep[1], ep[2], ep[3], x, y) < 2;
	}

	@Override
	public void select(ChartArea area, int x, int y) {
		// An extended line cannot be moved, so no grab state is set.
		if (inExtensionMode) return;
		// oldx stays -1 if the press is off the time axis, which makes drag ignore the gesture.
		oldx = -1;
		int v;
		v = state.getXAxis().xhit(x);
		if (v <= 0)
			return;
		oldx = state.getXAxis().getX4Time(v);
		int x1 = state.getXAxis().getX4Time(time1);
		int x2 = state.getXAxis().getX4Time(time2);

		double v1=value1;
		if (comparing) 
			v1=(v1-base)/base*100;
		
		int y1 = area.getYAxis().getY(v1);

		// An end is grabbed when the snapped press x is within 2 pixels of it; the end check runs
		// second, so when both ends are that close the end wins.
		moving = 0;
		int d = oldx - x1;
		if (d >= -2 && d <= 2) {
			moving = 1;
		}

		d = oldx - x2;
		if (d >= -2 && d <= 2) {
			moving = 2;
		}
		
		// The plot is taken at the start point, and drag reads its values from that plot.
		hitplot=area.plotHit(x1,y1);
		if (moving > 0)
			area.setCursor(ChartCursor.getCursor(ChartCursor.ADJUST));

	}

	@Override
	public void drag(ChartArea area, int x, int y) {
		if (inExtensionMode) return;
		if (oldx < 0)
			return;

		int w = area.getPlotR().width;
		// Positions within 12 pixels of either side of the plot width are ignored; with width 600,
		// only x from 12 to 588 is accepted.
		int m = 12;
		if (x < m || x > w - m)
			return;

		int x1 = state.getXAxis().getX4Time(time1);
		int x2 = state.getXAxis().getX4Time(time2);

		switch (moving) {
		case 1:
			x1 = x;
			break;
		case 2:
			x2 = x;
			break;
		default:
			// Moving the whole line shifts both ends by the pointer's travel since the last drag
			// event.
			x1 += x - oldx;
			x2 += x - oldx;
			break;
		}
		
		oldx=x;
		
		// Ends are snapped to time slots and then back to those slots' pixels, so stored ends are
		// always time slots.
		time1=state.getXAxis().xhit(x1);
		time2=state.getXAxis().xhit(x2);

        x1 = state.getXAxis().getX4Time(time1);
        x2 = state.getXAxis().getX4Time(time2);
        
        // Each end that moves takes the value the area gives for the pointer y at that end's x on
        // the remembered plot; an end that is not moving keeps its value.
        int y1 = area.plotXHit(hitplot, x1, y);
        int y2 = area.plotXHit(hitplot, x2, y);
        if (moving != 2) value1=area.getYAxis().rgetY(y1);
        if (moving != 1) value2=area.getYAxis().rgetY(y2);
        // As in ToolTrendLine.addNew, percent values read in comparison mode are turned back into
        // prices with the stored base.
        if (area.getPlots().isComparing()) {
        	if (moving != 2) value1=base*(1+value1/100);
        	if (moving != 1) value2=base*(1+value2/100);
        }
		
	}

	public boolean isInExtensionMode() {
		return inExtensionMode;
	}

	public void setInExtensionMode(boolean inExtensionMode) {
		this.inExtensionMode = inExtensionMode;
	}

	/**
	 * Determines end points (display x and y) for an extended line.
	 * 
	 * @param area
	 * @param x1
	 * @param v1
	 * @param x2
	 * @param v2
	 * @return int[0] = start x pixel position, int[1] = start y pixel position, int[2] = end x pixel position, int[3] = end y pixel position
	 */
	private int[] getEndPoints(ChartArea area, int x1, double v1, int x2, double v2) {
		// Arguments are time slots here, so slope is value per time unit; zero or rising slopes
		// take the positive branch.
		double slope = (v2 - v1) / (x2 - x1);
		double slopeAngle = Math.atan(slope);
		if (slopeAngle >= 0.0d) {
			return getEndPointsPositiveSlope(area, x1, v1, x2, v2, slope);
		}
		return getEndPointsNegativeSlope(area, x1, v1, x2, v2, slope);
	}

	/**
	 * Gets end points for line with negative slope.
	 * 
	 * @param area
	 * @param x1
	 * @param v1
	 * @param x2
	 * @param v2
	 * @param slope
	 * @return int[0] = start x pixel position, int[1] = start y pixel position, int[2] = end x pixel position, int[3] = end y pixel position
	 */
	private int[] getEndPointsNegativeSlope(ChartArea area, int x1, double v1, int x2, double v2, double slope) {
		XAxis xaxis = state.getXAxis();
		YAxis yaxis = area.getYAxis();
		// Visible time range: the time values at the x axis start and end indexes.
		int xmin = xaxis.getTimeScale()[xaxis.getStart()];
		int xmax = xaxis.getTimeScale()[xaxis.getEnd()];
		// Times at which the line meets the y axis minimum and maximum; for a falling line the
		// left end is bounded by the maximum and the right end by the minimum, each kept within
		// the visible time range.
		int xforminy = (int) (((yaxis.getMin() - v1) / slope) + x1);
		int xformaxy = (int) (((yaxis.getMax() - v1) / slope) + x1);
		int baseminx = Math.max(xmin, xformaxy);
		int basemaxx = Math.min(xmax, xforminy);
		
		int ystart = area.getYAxis().getY(slope * baseminx - slope * x1 + v1);
		int yend = area.getYAxis().getY(slope * basemaxx - slope * x1 + v1);
		
		return new int[]{xaxis.getX4Time(baseminx), ystart, xaxis.getX4Time(basemaxx), yend};
	}

	/**
	 * Gets end points for line with positive slope.
	 * 
	 * @param area
	 * @param x1
	 * @param v1
	 * @param x2
	 * @param v2
	 * @param slope
	 * @return int[0] = start x pixel position, int[1] = start y pixel position, int[2] = end x pixel position, int[3] = end y pixel position
	 */
	private int[] getEndPointsPositiveSlope(ChartArea area, int x1, double v1, int x2, double v2, double slope) {
		XAxis xaxis = state.getXAxis();
		YAxis yaxis = area.getYAxis();
		int xmin = xaxis.getTimeScale()[xaxis.getStart()];
		int xmax = xaxis.getTimeScale()[xaxis.getEnd()];
		int xforminy = (int) (((yaxis.getMin() - v1) / slope) + x1);
		int xformaxy = (int) (((yaxis.getMax() - v1) / slope) + x1);
		// For a rising line the left end is bounded by the y minimum and the right end by the y
		// maximum. For example, v1 = 10 at time 100, slope 0.1, y range 5..30 and visible times
		// 0..400 give crossings at 50 and 300, so the ends are 50 and 300. For a flat line with v1
		// strictly inside the y range, the crossings are infinite, the int cast saturates them,
		// and the ends fall back to the visible range.
		int baseminx = Math.max(xmin, xforminy);
		int basemaxx = Math.min(xmax, xformaxy);
		
		// Values at the clipped times come from the line equation v1 + slope*(t - x1).
		int ystart = area.getYAxis().getY(slope * baseminx - slope * x1 + v1);
		int yend = area.getYAxis().getY(slope * basemaxx - slope * x1 + v1);
		
		return new int[]{xaxis.getX4Time(baseminx), ystart, xaxis.getX4Time(basemaxx), yend};
	}

}
