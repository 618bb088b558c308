/*
 * Draws Fibonacci arcs from two anchors stored as time and value: draw, getToolTip, hit and select
 * each recompute both pixel points from the current axes, using percent change from base in
 * comparing mode, and mkArcs fills the shared arcs array from them. select records the snapped
 * press x in oldx and which anchor is grabbed; drag then shifts anchors, snaps them to times and
 * updates the dragged anchor's value.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartTime;
import charts.LineStyles;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;

/** Fibonacci Arcs tool * */
class FibArc extends AbstractNote {
    private ChartState state;
    private double value1, value2;
    private int time1, time2;
    private double base;
    private int oldx;
    /**
     * 0 moves both anchors; 1 or 2 moves that anchor.
     */
    private int moving;
    private Arc2D.Double arcs[] = new Arc2D.Double[3];


    public FibArc(ChartState state, ChartArea area, int time1, double value1,
                  int time2, double value2, double base) {
        super(area);
        this.state = state;
        this.time1 = time1;
        this.value1 = value1;
        this.time2 = time2;
        this.value2 = value2;
        this.base = base;
    }


    /*
     * Create several arcs at each point. Distances as 0.382, 0.5 and 0.618h
     * from p2
     */
    private void mkArcs(int x1, int y1, int x2, int y2) {
        // xo is the pixel distance between the anchors; the radii are .382, .5 and .618 of it, so
        // anchors (0,0) and (30,40) give xo 50 and radii about 19.1, 25 and 30.9.
        double xo = Math.sqrt((double) ((x2 - x1) * (x2 - x1) + (y2 - y1)
                * (y2 - y1)));
        int start;
        // On screen, Java2D arc angles run counterclockwise from 3 o'clock, so start 0 with extent
        // 180 draws the upper half, chosen when point 2 is at or below point 1 in pixels; start
        // 180 draws the lower half.
        if (y2 >= y1) {
            // up
            start = 0;
        } else {
            start = 180;
        }
        double r = .382 * xo;
        // Arc center is on the (x2,y2)
        arcs[0] = new Arc2D.Double((double) x2 - r, (double) y2 - r, 2. * r,
                2. * r, start, 180., Arc2D.OPEN);
        r = .500 * xo;
        arcs[1] = new Arc2D.Double((double) x2 - r, (double) y2 - r, 2. * r,
                2. * r, start, 180., Arc2D.OPEN);
        r = .618 * xo;
        arcs[2] = new Arc2D.Double((double) x2 - r, (double) y2 - r, 2. * r,
                2. * r, start, 180., Arc2D.OPEN);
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
        mkArcs(x1, y1, x2, y2);
        g.setColor(color);
        g.setStroke(LineStyles.getStrokeStyle(lineStyle));
        Rectangle r = area.getPlotR();
        Shape clip = g.getClip();
        // Arcs may extend past the plot, so drawing is clipped and the previous clip restored.
        g.setClip(r);
        g.draw(arcs[0]);
        g.draw(arcs[1]);
        g.draw(arcs[2]);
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
        mkArcs(x1, y1, x2, y2);
        boolean hits = false;
        // A hit is within 2 pixels of the anchor segment, even when it is not drawn, or a 5x5
        // square at the mouse touching an arc.
        if (Line2D.ptSegDist(x1, y1, x2, y2, x, y) < 2.) {
            hits = true;
        }
        for (int i = 0; !hits && i < 3; i++) {
            // An open arc's intersects tests the area it bounds, so the arc is first stroked 1
            // pixel wide to test against the curve only.
            if (new BasicStroke(1f).createStrokedShape(arcs[i]).intersects(x - 2, y - 2, 5, 5)) {
                hits = true;
            }
        }
        if (hits) {
            String tv = "Fibonacci Arcs";
            // The date shown is the time under the mouse x.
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
        mkArcs(x1, y1, x2, y2);
        boolean hits = false;
        if (Line2D.ptSegDist(x1, y1, x2, y2, x, y) < 2.) {
            hits = true;
        }
        for (int i = 0; !hits && i < 3; i++) {
            if (new BasicStroke(1f).createStrokedShape(arcs[i]).intersects(x - 2, y - 2, 5, 5)) {
                hits = true;
            }
        }
        return hits;
    }


    @Override
    public void select(ChartArea area, int x, int y) {
        oldx = -1;
        // No positive time under the press leaves oldx at -1, which makes drag return early.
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
        int x1 = state.getXAxis().getX4Time(time1);
        int x2 = state.getXAxis().getX4Time(time2);
        // Shifts work on the pixel x of the stored times, so a grabbed anchor moves by the mouse
        // delta rather than jumping to the mouse.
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
        // Snapping through xhit and back keeps each anchor on a time slot.
        time1 = state.getXAxis().xhit(x1);
        time2 = state.getXAxis().xhit(x2);
        x1 = state.getXAxis().getX4Time(time1);
        x2 = state.getXAxis().getX4Time(time2);
        // Only the dragged point takes its value from the mouse y; a whole-tool drag keeps both values.
        int y1 = area.plotXHit(0, x1, y);
        int y2 = area.plotXHit(0, x2, y);
        // rgetY gives a percent in comparing mode, turned back into a price: base 50 and 10 give
        // 55.
        if (moving == 1) {
            value1 = area.getYAxis().rgetY(y1);
            if (area.getPlots().isComparing()) {
                value1 = base * (1 + value1 / 100.);
            }
        }
        if (moving == 2) {
            value2 = area.getYAxis().rgetY(y2);
            if (area.getPlots().isComparing()) {
                value2 = base * (1 + value2 / 100.);
            }
        }
    }
}
