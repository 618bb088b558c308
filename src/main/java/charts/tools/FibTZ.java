package charts.tools;

import charts.ChartArea;
import charts.ChartState;
import charts.ChartTime;
import charts.LineStyles;

import java.awt.Graphics2D;

/**
 * Fibonacci Zones
 */
class FibTZ extends AbstractNote {
    private ChartState state;
    private int value;

    public FibTZ(ChartState state, int value) {
	super(null);
	this.state = state;
	this.value = value;
    }

    /**
     *  (re)draw the Fibonacci Time Zone.
     */
    public void draw(ChartArea area, Graphics2D g) {

	/*
	 *  Compute the x axis position
	 */
	int x = state.getXAxis().getX4Time(value);
	g.setColor(color);
	int h = area.getHeight();
	// The starting line uses the style with its low bit flipped; the later lines use lineStyle
	// itself.
	g.setStroke(LineStyles.getStrokeStyle(lineStyle^1));

	/*
	 *  Get actual time value and make sure we have some
	 *  data to deal with.
	 */
	int v = value;
	int vmax = state.getXAxis().getXTimeMax();
	// With no start time or no data there is nothing to draw.
	if (v <= 0 || vmax <= 0) {
	    return;
	}

	/*
	 *  Get initial x position
	 */
	int x1 = x;

	/*
	 *  We will draw in the days
	 */
	g.drawLine(x1, 0, x1, h);
	if (selected) {
	    drawSelection(g, x1, h/2);
	}
	int f1 = 1;
	int f2 = 1;

	/*
	 *  Let's print in the first day
	 */
	g.setStroke(LineStyles.getStrokeStyle(lineStyle));
	// Times are in seconds, so one day is 86400. Lines fall at start +0, 1, 3, 6, 11, 19 ... days;
	// the gaps 1, 2, 3, 5, 8 are Fibonacci numbers.
	x1 =  state.getXAxis().getX4Time(v += f1*24*60*60);
	int xn = area.getPlotR().x + area.getPlotR().width;

	/*
	 *  Now print the rest.
	 */
	while (x1 < xn) {
	    g.setColor(color);
	    g.drawLine(x1, 0, x1, h);
	    if (selected) {
		drawSelection(g, x1, h/2);
	    }
	    int f = f1 + f2; f1 = f2; f2 = f;
	    v += f2*24*60*60;
	    if (v > vmax) {
		break;
	    }
	    x1 = state.getXAxis().getX4Time(v);
	}
    }

    /**
     * Returns the time of the zone line at x, or -1 if none is hit.
     */
    private int hitValue(int x) {
	/*
	 *  Get actual time value and make sure we have some
	 *  data to deal with.
	 */
	int v = value;
	int vmax = state.getXAxis().getXTimeMax();
	if (v <= 0 || vmax <= 0) {
	    return -1;
	}
	int x1 = state.getXAxis().getX4Time(v);
	// Hit only when x is within 1 px of a line.
	if (x > x1-2 && x < x1 + 2) {
	    return v;
	}
	int f1 = 1;
	int f2 = 1;

	/*
	 *  Move on to the first day
	 */
	x1 =  state.getXAxis().getX4Time(v += f1*24*60*60);

	while (v < vmax) {
	    if (x > x1-2 && x < x1 + 2) {
		return v;
	    }
	    int f = f1 + f2; f1 = f2; f2 = f;
	    v += (f2*24*60*60);
	    if (v > vmax) {
		break;
	    }
	    x1 = state.getXAxis().getX4Time(v);
	}
	return -1;
    }

    /**
     * Return a tooltip if we hit it.
     *
     * @param x the x coordinate of the mouse`.
     * @param y the y coordinate of the mouse`.
     * @return a tool tip string or null.
     */
    public String getToolTip(int x, int y) {
	int v = hitValue(x);
	if (v > 0) {
	    String tv = "Fibonacci Zones";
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
	return hitValue(x) > 0;
    }

    /**
     * Note is selected. Don't need anything here.
     */
    public void select(ChartArea area, int x, int y) {
    }

    /**
     * Drag selected note.
     */
    public void drag(ChartArea area, int x, int y) {
	// Moves the zone start to the time under the mouse. If xhit returns 0 or less, draw and hit
	// treat the note as empty.
	value = state.getXAxis().xhit(x);
    }
}
