package charts.tools;

import charts.ChartArea;
import charts.LineStyles;
import charts.Plots;

import java.awt.Graphics2D;

/**
 * A horozontal line note.
 */
class HorizontalLine extends AbstractNote {
    /**
     * Value.
     */
    private double value;
    private double base;

    /**
     * Creates a new note line.
     *
     * @param area a chart area
     * @param value the price value.
     * @param base the base price.
     */
    HorizontalLine(ChartArea area, double value, double base) {
	super(area);
	this.value = value;
	this.base = base;
    }

    /**
     * (re)draw the line
     */
    public void draw(ChartArea area, Graphics2D g) {
	double v = value;
	if (comparing) {
	    // In comparing mode the axis is percent change from base. With base 50 and value 55 this
	    // gives 10.
	    v = ((v -base)/base) * 100;
	}
	int y = area.getYAxis().getY(v);
	g.setColor(color);
	g.setStroke(LineStyles.getStrokeStyle(lineStyle));
	int w = area.getPlotR().width;
	// Spans from x=0 to the plot width.
	g.drawLine(0, y, w, y);
	if (selected) {
	    drawSelection(g, w/2, y);
	}
    }

    /**
     * Return a tooltip if we hit it.
     *
     * @param x the x coordinate of the mouse`.
     * @param y the y coordinate of the mouse`.
     * @return a tool tip string or null.
     */
    public String getToolTip(int x, int y) {
	double v = value;
	if (comparing) {
	    v = ((v -base)/base) * 100;
	}
	int y1 = area.getYAxis().getY(v) - y;
	// Hit when within 1 px vertically; x is ignored.
	if (y1 > -2 && y1 < 2) {
	    String tv = "Horizontal Line";
	    // Shows the stored price, not the percent.
	    tv += "#Value: "+String.format("%.4f", value);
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
	double v = value;
	if (comparing) {
	    v = ((v - base)/base) * 100;
	}
	int y1 = area.getYAxis().getY(v) - y;
	if (y1 > -2 && y1 < 2) {
	    return true;
	}
	return false;
    }

    /**
     * Note is selected. Don't need anything here.
     */
    public void select(ChartArea area, int x, int y) {
    }

    /**
     * Drag selected note. We simply drag y.
     */
    public void drag(ChartArea area, int x, int y) {
	// Dragging only applies in the area that owns the line.
	if (this.area != area) {
	    return;
	}
	double v = area.getYAxis().rgetY(y);
	Plots plots = area.getPlots();
	// Base is refreshed to the current main base price. A later comparing-mode draw converts with
	// this base.
	double b = plots.mainBasePrice();
	if (plots.isComparing()) {
	    v = b*(1+(v/100));
	}
	value = v;
	base = b;
    }
}
