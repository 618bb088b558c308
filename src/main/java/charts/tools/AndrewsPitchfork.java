/*
 * Draws a three-point pitchfork: mkLines rebuilds the pixel points and three parallel lines from
 * the stored times and values before every draw, hit test and tooltip, so pt and lines are shared
 * scratch state. select must run first, recording the snapped press x in oldx and the grabbed
 * handle; drag then moves points and writes times and values back.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartTime;
import charts.LineStyles;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;

/** Andrew's Pitchfork tool * */
class AndrewsPitchfork extends AbstractNote {
    private ChartState state;
    /**
     * Kept by reference, so drag's writes reach the caller's arrays.
     */
    private double value[];
    private int time[];
    private Point pt[] = new Point[3];
    private double base;
    private int oldx;
    /**
     * 0 drags the whole tool; 1 to 3 grabs the point at index moving - 1.
     */
    private int moving;
    private Line2D.Double lines[] = new Line2D.Double[3];


    AndrewsPitchfork(ChartState state, ChartArea area, int time[], double value[], double base) {
        super(area);
        this.state = state;
        this.time = time;
        this.value = value;
        this.base = base;
    }


    /**
     * pt keeps anchor order for select and drag; ppt shares the same Point objects and is
     * reordered. Comparing mode plots percent change from base.
     */
    private void mkLines(ChartArea area) {
        int x, y;
        double v[] = new double[3];
        Point ppt[] = new Point[3];
        for (int i = 0; i < 3; i++) {
            v[i] = value[i];
            if (comparing) {
                v[i] = (v[i] - base) / base * 100.;
            }
            y = area.getYAxis().getY(v[i]);
            x = state.getXAxis().getX4Time(time[i]);
            pt[i] = new Point(x, y);
            ppt[i] = pt[i];
        }
        // Order the 3 points by x
        if (ppt[1].x > ppt[2].x) {
            Point p = ppt[2];
            ppt[2] = ppt[1];
            ppt[1] = p;
        }
        if (ppt[0].x > ppt[1].x) {
            Point p = ppt[1];
            ppt[1] = ppt[0];
            ppt[0] = p;
        }
        // Mid point of 1-2
        int mx = (ppt[1].x + ppt[2].x) / 2;
        int my = (ppt[1].y + ppt[2].y) / 2;
        // Line 1
        Rectangle r = area.getPlotR();
        // Equation of line 1 from point 1, slope from mid of 2,3, towards end
        // of x axis.
        int xn = r.x + r.width;
        // Each line uses the slope from ppt[0] to the 1-2 midpoint and ends at the plot's right
        // edge: ppt[0] at (100,200), midpoint (150,150) and edge 500 give slope -1 and end y -200.
        double slope = (double) (my - ppt[0].y);
        slope /= (double) (mx - ppt[0].x);
        double y1 = ppt[0].y + slope * (xn - ppt[0].x);
        lines[0] = new Line2D.Double(ppt[0].x, ppt[0].y, xn, y1);
        // line 2
        y1 = ppt[1].y + slope * (xn - ppt[1].x);
        lines[1] = new Line2D.Double(ppt[1].x, ppt[1].y, xn, y1);
        // line 3
        y1 = ppt[2].y + slope * (xn - ppt[2].x);
        lines[2] = new Line2D.Double(ppt[2].x, ppt[2].y, xn, y1);
    }


    @Override
    public void draw(ChartArea area, Graphics2D g) {
        mkLines(area);
        g.setStroke(LineStyles.getStrokeStyle(lineStyle));
        Rectangle r = area.getPlotR();
        Shape clip = g.getClip();
        // Clipped to the plot because lines can overrun it; the caller's clip is restored
        // afterwards.
        g.setClip(r);
        g.setColor(color);
        g.draw(lines[0]);
        g.draw(lines[1]);
        g.draw(lines[2]);
        // Draw points
        if (selected) {
            drawSelection(g, pt[0].x, pt[0].y);
            drawSelection(g, pt[1].x, pt[1].y);
            drawSelection(g, pt[2].x, pt[2].y);
        }
        g.setClip(clip);
    }


    @Override
    public String getToolTip(int x, int y) {
        mkLines(area);
        boolean hits = false;
        // A hit means a 5x5 square around the mouse touches any of the lines.
        for (int i = 0; !hits && i < 3; i++) {
            if (lines[i].intersects(x - 2, y - 2, 5, 5)) {
                hits = true;
            }
        }
        if (hits) {
            String tv = "Andrew's Pitchfork";
            // The date is the time under the mouse x, not an anchor's time.
            int v = state.getXAxis().xhit(x);
            tv += "#Date: " + ChartTime.dateString(v);
            return tv;
        } else {
            return null;
        }
    }


    @Override
    public boolean hit(int x, int y) {
        mkLines(area);
        boolean hits = false;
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
        // No positive time under the press leaves oldx at -1, so drag does nothing.
        int v = state.getXAxis().xhit(x);
        if (v <= 0) {
            return;
        }
        oldx = state.getXAxis().getX4Time(v);
        moving = 0;
        // A point is grabbed when within 2 pixels in x and y; the first match wins, otherwise the
        // whole tool moves.
        for (int i = 0; i < 3; i++) {
            // check move point
            int d = oldx - pt[i].x;
            int dy = pt[i].y - y;
            if (d >= -2 && d <= 2 && dy >= -2 && dy <= 2) {
                moving = i + 1;
                break;
            }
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
        int xa = oldx;
        switch (moving) {
            case 1:
                pt[0].x = x;
                break;
            case 2:
                pt[1].x = x;
                break;
            case 3:
                pt[2].x = x;
                break;
            default:
                pt[0].x += x - xa;
                pt[1].x += x - xa;
                pt[2].x += x - xa;
                break;
        }
        oldx = x;
        // Points snap to times; a grabbed point alone takes the value at mouse y, but a whole-tool
        // drag rereads all three values there.
        for (int i = 0; i < 3; i++) {
            time[i] = state.getXAxis().xhit(pt[i].x);
            int xt = state.getXAxis().getX4Time(time[i]);
            int y1 = area.plotXHit(0, xt, y);
            if (moving > 0 && moving != i + 1) continue;
            value[i] = area.getYAxis().rgetY(y1);
            if (area.getPlots().isComparing()) {
                value[i] = base * (1 + value[i] / 100.);
            }
        }
    }
}
