/*
 * Draws a Fibonacci fan from two anchors stored as time and value: draw, getToolTip, hit and
 * select each recompute both pixel points from the current axes, using percent change from base in
 * comparing mode, and mkLines fills the shared lines array. select records the snapped press x in
 * oldx and the grabbed anchor, and drag then shifts anchors, snaps them to times and rereads the
 * dragged anchor's value.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartTime;
import charts.LineStyles;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

/** Fibonacci Fan tool * */
class FibFan extends AbstractNote {
    private ChartState state;
    private double value1, value2;
    private int time1, time2;
    /**
     * Reference price for comparing mode; drawing uses (value - base) / base * 100.
     */
    private double base;
    private int oldx;
    /**
     * 0 moves both anchors; 1 or 2 moves the matching one.
     */
    private int moving;
    private Line2D.Double lines[] = new Line2D.Double[3];


    public FibFan(ChartState state, ChartArea area, int time1, double value1,
                  int time2, double value2, double base) {
        super(area);
        this.state = state;
        this.time1 = time1;
        this.value1 = value1;
        this.time2 = time2;
        this.value2 = value2;
        this.base = base;
    }


    /**
     * Each line starts at point 1 and passes, at x2, through y2 minus a ratio of h, then extends
     * to the plot's right edge x3; e.g. p1 (100,300), p2 (200,100), ratio .5 and x3 500 give 200
     * at x2, slope -1 and end y -100.
     */
    private void mkLines(ChartArea area, int x1, int y1, int x2, int y2) {
        int h = y2 - y1;
        // Draw 3 lines at distances as 0.382, 0.5 and 0.618h from p2
        Rectangle r = area.getPlotR();
        int x3 = r.x + r.width;
        double y = (double) y2 - (double) h * .382;
        y = y1 + (y - y1) / (double) ((x2 - x1)) * (x3 - x1);
        lines[0] = new Line2D.Double(x1, y1, x3, y);
        y = (double) y2 - (double) h * .5;
        y = y1 + (y - y1) / (double) ((x2 - x1)) * (x3 - x1);
        lines[1] = new Line2D.Double(x1, y1, x3, y);
        y = (double) y2 - (double) h * .618;
        y = y1 + (y - y1) / (double) ((x2 - x1)) * (x3 - x1);
        lines[2] = new Line2D.Double(x1, y1, x3, y);
    }


    @Override
    public void draw(ChartArea area, Graphics2D g) {
        // Will be assigned then to y1 and y2;
        double v1 = value1;
        double v2 = value2;
        if (comparing) {
            v1 = (v1 - base) / base * 100.;
            v2 = (v2 - base) / base * 100.;
        }
        int y1 = area.getYAxis().getY(v1);
        int y2 = area.getYAxis().getY(v2);
        int x1 = state.getXAxis().getX4Time(time1);
        int x2 = state.getXAxis().getX4Time(time2);
        mkLines(area, x1, y1, x2, y2);
        g.setColor(color);
        g.setStroke(LineStyles.getStrokeStyle(lineStyle));
        Rectangle r = area.getPlotR();
        Shape clip = g.getClip();
        // Fan lines usually run past the plot, so drawing is clipped and the caller's clip
        // restored.
        g.setClip(r);
        // mkLines divides by x2 - x1, so the lines are drawn only when the anchors have different
        // x.
        if (x1 != x2) {
            g.draw(lines[0]);
            g.draw(lines[1]);
            g.draw(lines[2]);
        }
        // When selected, the anchor segment and handles are drawn as well.
        if (selected) {
            g.drawLine(x1, y1, x2, y2);
            drawSelection(g, x1, y1);
            drawSelection(g, x2, y2);
        }
        g.setClip(clip);
    }


    @Override
    public String getToolTip(int x, int y) {
        // Will be assigned then to y1 and y2;
        double v1 = value1;
        double v2 = value2;
        if (comparing) {
            v1 = (v1 - base) / base * 100.;
            v2 = (v2 - base) / base * 100.;
        }
        int y1 = area.getYAxis().getY(v1);
        int y2 = area.getYAxis().getY(v2);
        int x1 = state.getXAxis().getX4Time(time1);
        int x2 = state.getXAxis().getX4Time(time2);
        mkLines(area, x1, y1, x2, y2);
        boolean hits = false;
        // A hit is within 2 pixels of the anchor segment, drawn or not, or a 5x5 square at the
        // mouse touching a fan line.
        if (Line2D.ptSegDist(x1, y1, x2, y2, x, y) < 2.) {
            hits = true;
        }
        for (int i = 0; !hits && i < 3; i++) {
            if (lines[i].intersects(x - 2, y - 2, 5, 5)) {
                hits = true;
            }
        }
        if (hits) {
            String tv = "Fibonacci Fan";
            // The date shown is the time under the mouse x, with '#' separating the parts.
            int v = state.getXAxis().xhit(x);
            tv += "#Date: " + ChartTime.dateString(v);
            return tv;
        }
        return null;
    }


    @Override
    public boolean hit(int x, int y) {
        // Will be assigned then to y1 and y2;
        double v1 = value1;
        double v2 = value2;
        if (comparing) {
            v1 = (v1 - base) / base * 100.;
            v2 = (v2 - base) / base * 100.;
        }
        int y1 = area.getYAxis().getY(v1);
        int y2 = area.getYAxis().getY(v2);
        int x1 = state.getXAxis().getX4Time(time1);
        int x2 = state.getXAxis().getX4Time(time2);
        mkLines(area, x1, y1, x2, y2);
        boolean hits = false;
        // Same test as getToolTip, without building text.
        if (Line2D.ptSegDist(x1, y1, x2, y2, x, y) < 2.) {
            hits = true;
        }
        for (int i = 0; !hits && i < 3; i++) {
            if (lines[i].intersects(x - 2, y - 2, 5, 5)) {
                hits = true;
            }
        }
        return hits;
    }


	@Override
    public void select(ChartArea area, int x, int y) {
        oldx = -1;
        // No positive time under the press leaves oldx at -1, and drag then does nothing.
        int v = state.getXAxis().xhit(x);
        if (v <= 0) {
            return;
        }
        oldx = state.getXAxis().getX4Time(v);
        // Will be assigned then to y1 and y2;
        double v1 = value1;
        double v2 = value2;
        if (comparing) {
            v1 = (v1 - base) / base * 100.;
            v2 = (v2 - base) / base * 100.;
        }
        int y1 = area.getYAxis().getY(v1);
        int y2 = area.getYAxis().getY(v2);
        int x1 = state.getXAxis().getX4Time(time1);
        int x2 = state.getXAxis().getX4Time(time2);
        moving = 0;
        // check point 1
        int d = oldx - x1;
        int dy = y1 - y;
        if (d >= -2 && d <= 2 && dy >= -2 && dy <= 2) {
            moving = 1;
        }
        // check point 2
        d = oldx - x2;
        dy = y2 - y;
        if (d >= -2 && d <= 2 && dy >= -2 && dy <= 2) {
            moving = 2;
        }
        // set move cursor
        if (moving > 0) {
			area.setCursor(ChartCursor.getCursor(ChartCursor.ADJUST));
		}
	}


    @Override
    public void drag(ChartArea area, int x, int y) {
        if (oldx < 0) {
            return;
        }
        // Anchors move in pixels by the mouse delta since the last step; moving 0 shifts both.
        int x1 = state.getXAxis().getX4Time(time1);
        int x2 = state.getXAxis().getX4Time(time2);
        switch (moving) {
            case 1:
                x1 += x - oldx;
                break;
            case 2:
                x2 += x - oldx;
                break;
            default:
                x1 += x - oldx;
                x2 += x - oldx;
                break;
        }
        oldx = x;
        // Each point snaps to a time; only a dragged end point's value is read at the current mouse y.
        time1 = state.getXAxis().xhit(x1);
        time2 = state.getXAxis().xhit(x2);
        x1 = state.getXAxis().getX4Time(time1);
        x2 = state.getXAxis().getX4Time(time2);
        int y1 = area.plotXHit(0, x1, y);
        int y2 = area.plotXHit(0, x2, y);
        // rgetY yields a percent in comparing mode; base * (1 + p / 100) reverses the draw
        // conversion, e.g. base 50 and 10 give 55.
        if (moving == 1) {
            value1 = area.getYAxis().rgetY(y1);
            if (area.getPlots().isComparing()) {
                value1 = base * (1 + value1 / 100.);
            }
        } else if (moving == 2) {
            value2 = area.getYAxis().rgetY(y2);
            if (area.getPlots().isComparing()) {
                value2 = base * (1 + value2 / 100.);
            }
        }
    }
}
