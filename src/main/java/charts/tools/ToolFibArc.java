/*
 * Drag tool that draws Fibonacci arcs: while the button is checked, a press records the start
 * point, each drag updates the end point and repaints, and paintDecorations previews the line and
 * arcs between the two points. On release the end point is recorded one last time, a complete pair
 * becomes a FibArc note on the area, both points are cleared and the select tool is restored. Each
 * point is stored twice: as pixels for the preview and as a time and value for the note.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartToolButton;
import charts.LineStyles;
import charts.Plots;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;

//---------------------------------------------------------------------------------------
class ToolFibArc extends ChartToolButton implements Tool
{
    private static final long serialVersionUID =  1L;
    
    private ChartState state;
    
    private Point p1;
    private Point p2;
    
    private int    time1;
    private int    time2;
    private double v1;
    private double v2;
    
    protected ToolFibArc(ChartState state)
    {
        super("Fibonacci Arcs");
        
        this.state = state;
        img = getImage("FibArc.png");
        
        p1 = null;
        p2 = null;
    }
    
    protected void execute() { state.getM().setTool(this); }
    
    public void paintDecorations(ChartArea area, Graphics2D g)
    {
        // Nothing is previewed until both points exist. The caller's clip is saved and restored,
        // so only this preview is confined to the plot rectangle.
        if(p1 == null || p2 == null || !isChecked()) return;
        
        g.setColor(state.getM().getLineColor());
        g.setStroke(LineStyles.getStrokeStyle(state.getM().getLineStyle()));

        Shape clip = g.getClip();
        g.setClip(area.getPlotR());
        
        g.drawLine(p1.x, p1.y, p2.x, p2.y);
        Tools.drawFibArcs(g, p1, p2);
        
        g.setClip(clip);
    }
    
    public void mouseEntered(ChartArea area, MouseEvent e) { mouseMoved(area, e); }
    
    public void mouseMoved(ChartArea area, MouseEvent e)
    {
        if(isChecked())
            area.setCursor(ChartCursor.getCursor(ChartCursor.FIBARC));
        else
            area.setCursor(Cursor.getDefaultCursor());
    }
    
    public void mouseExited(ChartArea area, MouseEvent e)
    { area.setCursor(Cursor.getDefaultCursor()); }
    
    public void mouseDragged(ChartArea area, MouseEvent e)
    {
        if(!isChecked()) return;
        mark2(area, e.getX(), e.getY());
        area.repaint();
    }
    
    public void mouseClicked(ChartArea area, MouseEvent e) { }
    
    public void mousePressed(ChartArea area, MouseEvent e)
    {
        if(!isChecked()) return;
        mark1(area, e.getX(), e.getY());
        
        // No valid start point: fall back to the select tool.
        if(p1 == null) state.getM().setSelectTool();
    }
    
    public void mouseReleased(ChartArea area, MouseEvent e)
    {
        if(!isChecked()) return;
        mark2(area, e.getX(), e.getY());
        
        // mark2 runs first so the release position counts; if that mark misses, the last point set
        // while dragging is kept.
        if(p1 != null && p2 != null) addNew(area);
        p1 = null;
        p2 = null;
        area.setCursor(Cursor.getDefaultCursor());
        
        state.getM().setSelectTool();
    }
    
    private void mark1(ChartArea area, int x, int y)
    {
        // A time of 0 or less from xhit, or a negative y from plotXHit, returns early and leaves
        // p1 unchanged, which is how the press handler detects a miss. The x coordinate is snapped
        // to the time's own pixel.
        int v = state.getXAxis().xhit(x);
        if(v <= 0) return;
        
        int xt = state.getXAxis().getX4Time(v);
        y = area.plotXHit(0, xt, y);
        if(y < 0) return;
        
        time1 = v;
        v1 = area.getYAxis().rgetY(y);
        p1 = new Point(xt, y);
    }
    
    private void mark2(ChartArea area, int x, int y)
    {
        int v = state.getXAxis().xhit(x);
        if(v <= 0) return;
        
        int xt = state.getXAxis().getX4Time(v);
        y = area.plotXHit(0, xt, y);
        if(y < 0) return;
        
        time2 = v;
        v2 = area.getYAxis().rgetY(y);
        p2 = new Point(xt, y);
    }
    
    private void addNew(ChartArea area)
    {
        if(p1 == null || p2 == null) return;
        Plots plots = area.getPlots();
        
        // In compare mode the values are treated as percentages of b and turned back into prices:
        // b = 50 and v1 = 10 gives 50 × 1.1 = 55.
        double b = plots.basePrice();
        if(plots.isComparing())
        {
            v1 = b * (1.0 + v1 / 100.0);
            v2 = b * (1.0 + v2 / 100.0);
        }
        
        FibArc t = new FibArc(state, area, time1, v1, time2, v2, b);
        M m = state.getM();
        t.setColor    (m.getLineColor());
        t.setLineStyle(m.getLineStyle());
        area.addNote(t);
    }
}
