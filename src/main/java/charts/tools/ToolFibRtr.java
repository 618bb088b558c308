/*
 * Drag tool that draws Fibonacci retracement levels: while the button is checked, a press marks
 * the start, drags move the end and repaint, and paintDecorations previews the diagonal plus one
 * horizontal line per ratio in f. On release the end is marked again, a complete pair becomes a
 * FibRtr note on the area, both points are cleared and the select tool is restored.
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
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;

//---------------------------------------------------------------------------------------
class ToolFibRtr extends ChartToolButton implements Tool
{
    private static final long serialVersionUID =  1L;
    
    private ChartState state;
    
    private Point p1;
    private Point p2;
    
    private int    time1;
    private int    time2;
    private double v1;
    private double v2;
    
    /**
     * Sized to match f, with one line per ratio; mkLines refills it on every paint.
     */
    private Line2D lines[] = new Line2D[9];
    
    protected ToolFibRtr(ChartState state)
    {
        super("Fibonacci Retracements");
        
        this.state = state;
        img = getImage("FibRetracement.png");
        
        p1 = null;
        p2 = null;
    }
    
    protected void execute() { state.getM().setTool(this); }
    
    /**
     * Ratios applied to the vertical span. Index 0 (0.0) and index 5 (1.0) are the levels of the
     * end and start points, and paintDecorations picks them out by index, so reordering f changes
     * which lines get the main style.
     */
    private static double f[] = { 0.0, 0.236, 0.382, 0.5, 0.618, 1.0, 1.618, 2.618, 4.236 };
    private void mkLines(ChartArea area, int x1, int y1, int x2, int y2)
    {
        // Each level sits at y2 - h × f[i] and runs from the leftmost point to the plot's right
        // edge. With y1 = 100 and y2 = 200, the ratio 0.5 gives y 150 and 1.618 gives y 38.2,
        // beyond the start.
        int h = y2 - y1;
        Rectangle r = area.getPlotR();
        int x3 = r.x + r.width;
        if(x2 < x1) x1 = x2;
        
        for(int i = 0; i < f.length; i++)
        {
            double y = (y2 - h * f[i]);
            lines[i] = new Line2D.Double(x1, y, x3, y);
        }
    }
    
    public void paintDecorations(ChartArea area, Graphics2D g)
    {
        if(p1 == null || p2 == null || !isChecked()) return;
        
        mkLines(area, p1.x, p1.y, p2.x, p2.y);
        
        g.setColor(state.getM().getLineColor());
        int style = state.getM().getLineStyle();

        Shape clip = g.getClip();
        g.setClip(area.getPlotR());
        
        g.setStroke(LineStyles.getStrokeStyle(style));
        g.drawLine(p1.x, p1.y, p2.x, p2.y);
        for(int i = 0; i < lines.length; i++)
        {
            // The two anchor levels use the chosen style; every other level uses the style with
            // its lowest bit flipped.
            if(i == 0 || i == 5) g.setStroke(LineStyles.getStrokeStyle(style));
            else                 g.setStroke(LineStyles.getStrokeStyle(style ^ 1));
            g.draw(lines[i]);
        }
        
        g.setClip(clip);
    }
    
    public void mouseEntered(ChartArea area, MouseEvent e) { mouseMoved(area, e); }
    
    public void mouseMoved(ChartArea area, MouseEvent e)
    {
        if(isChecked())
            area.setCursor(ChartCursor.getCursor(ChartCursor.FIBRTR));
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
        
        if(p1 != null && p2 != null) addNew(area);
        p1 = null;
        p2 = null;
        area.setCursor(Cursor.getDefaultCursor());
        
        state.getM().setSelectTool();
    }
    
    private void mark1(ChartArea area, int x, int y)
    {
        // A time of 0 or less, or a negative y from plotXHit, returns early without touching p1,
        // so a missed press leaves p1 null. The x coordinate is snapped to the time's pixel.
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
        // Uses the same checks for the end point; a missed drag keeps the last p2.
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
        
        double b = plots.basePrice();
        // Compare mode converts percentage values against b into prices: b = 200 and v2 = 25 gives
        // 250.
        if(plots.isComparing())
        {
            v1 = b * (1.0 + v1 / 100.0);
            v2 = b * (1.0 + v2 / 100.0);
        }
        
        FibRtr t = new FibRtr(state, area, time1, v1, time2, v2, b);
        M m = state.getM();
        t.setColor    (m.getLineColor());
        t.setLineStyle(m.getLineStyle());
        area.addNote(t);
    }
}
