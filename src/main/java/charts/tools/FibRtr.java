package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartTime;
import charts.LineStyles;
import charts.Plots;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * Fibonacci Retracement
 */
class FibRtr extends AbstractNote {
    private ChartState state;
    private double value1;
    private double value2;
    private int time1;
    private int time2;
    private double base;
    private int oldx;
    private int moving;
    private Line2D[] lines = new Line2D[9];

    public FibRtr(ChartState state, ChartArea area, int time1, double value1,  int time2, double value2, double base) {
	super(area);
	this.state = state;
	this.time1 = time1;
	this.value1 = value1;
	this.time2 = time2;
	this.value2 = value2;
	this.base = base;
    }

    /**
     * Ratios for the nine levels; lines[] has one slot per entry. Level i sits at y2 - h*f[i]: f=0
     * falls on the second anchor and f=1 on the first. With y1=100 and y2=200, 0.5 gives y=150 and
     * 1.618 gives y=38.2, beyond the first anchor.
     */
    private static double f[] = {0, 0.236, 0.382, 0.5, 0.618, 1, 1.618, 2.618, 4.236};

    private void mkLines(ChartArea area, int x1, int y1, int x2, int y2) {
	int h = y2 - y1;
	Rectangle r = area.getPlotR();
	int x3 = r.x + r.width;
	// Levels start at the leftmost of the two anchors, whichever was placed first, and run to the
	// plot's right edge.
	if (x2 < x1) {
	    x1 = x2;
	}

	for (int i=0; i<f.length; i++) {
	    double y = y2 - h * f[i];
	    lines[i] = new Line2D.Double(x1, y, x3, y);
	}
    }

    /**
     *  (re)draw the retracement
     */
    public void draw(ChartArea area, Graphics2D g) {
	/*
	 *  Compute the y axis positions
	 */
	double v1 = value1;
	double v2 = value2;
	// In comparing mode the y axis is percent change from base while the values stay prices. With
	// base 50 and value 55, v becomes 10.
	if (comparing) {
	    v1 = ((v1 -base)/base) * 100;
	    v2 = ((v2 -base)/base) * 100;
	}
	int y1 = area.getYAxis().getY(v1);
	int y2 = area.getYAxis().getY(v2);

	/*
	 *  Compute the x axis positions
	 */
	int x1 = state.getXAxis().getX4Time(time1);
	int x2 = state.getXAxis().getX4Time(time2);

	/*
	 *  Create the levels
	 */
	mkLines(area, x1, y1, x2, y2);

	/*
	 *  Now draw each of the levels
	 */
	g.setColor(color);
	int style = state.getM().getLineStyle();
	Shape clip = g.getClip();
	// Levels run to the plot edge, so drawing is clipped to the plot rectangle. The old clip is
	// restored before returning.
	g.setClip(area.getPlotR());
	FontMetrics fm = area.getFontMetrics(g.getFont());
	int x = x1;
	if (x2 < x1) {
	    x = x2;
	}
	for (int i=0; i<lines.length; i++) {
	    // The 0% and 100% levels, which are the anchor prices, use the chosen style. The ratios in
	    // between use the style with its low bit flipped.
	    if (i == 0 || i == 5) {
		g.setStroke(LineStyles.getStrokeStyle(style));
	    } else {
		g.setStroke(LineStyles.getStrokeStyle(style^1));
	    }
	    g.draw(lines[i]);
	    String s = String.format("%.1f%%", f[i]*100);
	    int w = fm.stringWidth(s);
	    int y = (int)lines[i].getY1();
	    // The label is right-aligned 5 px left of where the levels start, with its baseline on the
	    // level.
	    g.drawString(s, x -w -5, y);
	}

	if (selected) {
	    g.setStroke(LineStyles.getStrokeStyle(style));
	    g.drawLine(x1, y1, x2, y2);
	    drawSelection(g, x1, y1);
	    drawSelection(g, x2, y2);
	}
	g.setClip(clip);
    }

    /**
     * Return a tooltip if we hit it.
     *
     * @param x the x coordinate of the mouse`.
     * @param y the y coordinate of the mouse`.
     * @return a tool tip string or null.
     */
    public String getToolTip(int x, int y) {
	/*
	 *  Compute the y axis positions
	 */
	double v1 = value1;
	double v2 = value2;
	if (comparing) {
	    v1 = ((v1 -base)/base) * 100;
	    v2 = ((v2 -base)/base) * 100;
	}
	int y1 = area.getYAxis().getY(v1);
	int y2 = area.getYAxis().getY(v2);

	/*
	 *  Compute the x axis positions
	 */
	int x1 = state.getXAxis().getX4Time(time1);
	int x2 = state.getXAxis().getX4Time(time2);

	/*
	 *  Create the levels
	 */
	mkLines(area, x1, y1, x2, y2);

	/*
	 *  Now see if we hit one of the levels
	 */
	boolean hits = false;
	// A hit is within 2 px of the anchor segment, or a 5x5 box around the mouse that touches any
	// level.
	if (Line2D.ptSegDist(x1, y1, x2, y2, x, y) < 2) {
	    hits = true;
	}
	for (int i=0; hits == false && i<9; i++) {
	    if (lines[i].intersects(x-2, y-2, 5, 5)) {
		hits = true;
	    }
	}
	if (hits) {
	    String tv = "Fibonacci Retracement";
	    int v = state.getXAxis().xhit(x);
	    tv += "#Date: "+ChartTime.dateString(v);
	    return tv;
	}
	return null;
    }

    /**
     * Tests if this note is being hit by the mouse event.
     *
     * @param x the x coordinate of the mouse`.
     * @param y the y coordinate of the mouse`.
     */
    public boolean hit(int x, int y) {
	/*
	 *  Compute the y axis positions
	 */
	double v1 = value1;
	double v2 = value2;
	if (comparing) {
	    v1 = ((v1 -base)/base) * 100;
	    v2 = ((v2 -base)/base) * 100;
	}
	int y1 = area.getYAxis().getY(v1);
	int y2 = area.getYAxis().getY(v2);

	/*
	 *  Compute the x axis positions
	 */
	int x1 = state.getXAxis().getX4Time(time1);
	int x2 = state.getXAxis().getX4Time(time2);

	/*
	 *  Create the levels
	 */
	mkLines(area, x1, y1, x2, y2);

	/*
	 *  Now see if we hit one of the levels
	 */
	boolean hits = false;
	if (Line2D.ptSegDist(x1, y1, x2, y2, x, y) < 2) {
	    hits = true;
	}
	for (int i=0; hits == false && i<9; i++) {
	    if (lines[i].intersects(x-2, y-2, 5, 5)) {
		hits = true;
	    }
	}
	return hits;
    }

    /**
     * Note is selected.
     */
    public void select(ChartArea area, int x, int y) {
	// -1 makes drag ignore this gesture when the mouse is not over a time value.
	oldx = -1;
	int v = state.getXAxis().xhit(x);
	if (v <= 0) {
	    return;
	}
	oldx = state.getXAxis().getX4Time(v);
	/*
	 *  Compute the y axis positions
	 */
	double v1 = value1;
	double v2 = value2;
	if (comparing) {
	    v1 = ((v1 -base)/base) * 100;
	    v2 = ((v2 -base)/base) * 100;
	}
	int y1 = area.getYAxis().getY(v1);
	int y2 = area.getYAxis().getY(v2);

	/*
	 *  Compute the x axis positions
	 */
	int x1 = state.getXAxis().getX4Time(time1);
	int x2 = state.getXAxis().getX4Time(time2);

	// 0 drags both anchors, 1 only the first, 2 only the second. The second is tested last, so it
	// wins when both anchors lie within 2 px.
	moving = 0;
	int d = oldx - x1; int dy = y1 - y;
	if (d >= -2 && d <= 2 && dy >= -2 && dy <= 2) {
	    moving = 1;
	}
	d = oldx - x2; dy = y2 - y;
	if (d >= -2 && d <= 2 && dy >= -2 && dy <= 2) {
	    moving = 2;
	}
	if (moving > 0) {
	    area.setCursor(ChartCursor.getCursor(ChartCursor.ADJUST));
	}
    }

    /**
     * Drag selected note.
     */
    public void drag(ChartArea area, int x, int y) {
	if (oldx < 0) {
	    return;
	}
	/*
	 *  Compute the x axis positions
	 */
	int x1 = state.getXAxis().getX4Time(time1);
	int x2 = state.getXAxis().getX4Time(time2);

	switch(moving) {
	case 1:
	    x1 += (x - oldx);
	    break;
	case 2:
	    x2 += (x - oldx);
	    break;
	default:
	    x1 += (x - oldx);
	    x2 += (x - oldx);
	}
	oldx = x;

	// Snap both anchors to bar times, then back to pixels, so x always lands on a bar.
	time1 = state.getXAxis().xhit(x1);
	time2 = state.getXAxis().xhit(x2);
	x1 = state.getXAxis().getX4Time(time1);
	x2 = state.getXAxis().getX4Time(time2);
 	int y1 = area.plotXHit(0, x1, y);
 	int y2 = area.plotXHit(0, x2, y);

 	if (moving != 2) {
 	    value1 = area.getYAxis().rgetY(y1);
 	}
 	if (moving != 1) {
 	    value2 = area.getYAxis().rgetY(y2);
 	}

	/*
	 *  If drawing against comparison mode then mark actual
	 *  price values.
	 */
	Plots plots = area.getPlots();
	// Convert percent back to price. With base 50, 10 gives 55.
	if (plots.isComparing()) {
	    if (moving != 2) {
		value1 = base*(1+(value1/100));
	    }
	    if (moving != 1) {
		value2 = base*(1+(value2/100));
	    }
	}
    }
}
