/*
 * Drag tool that draws a Fibonacci fan: while the button is checked, a press records the start
 * point, drags update the end point and repaint, and paintDecorations rebuilds three fan lines
 * from the current pair on every paint. On release the end point is recorded once more, a complete
 * pair becomes a FibFan note on the area, both points are cleared and the select tool is restored.
 * Points keep pixel positions for the preview and a time and value for the note.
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
class ToolFibFan extends ChartToolButton implements Tool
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
     * Reused buffer that mkLines rebuilds on every paint; only paintDecorations reads it.
     */
    private Line2D lines[] = new Line2D[3];
    
    protected ToolFibFan(ChartState state)
    {
        super("Fibonacci Fan");
        
        this.state = state;
        img = getImage("FibFan.png");
        
        p1 = null;
        p2 = null;
    }
    
    protected void execute() { state.getM().setTool(this); }
    
    private void mkLines(ChartArea area, int x1, int y1, int x2, int y2)
    {
        // Each line starts at the first point, passes the end point's x at y2 - h × ratio, and is
        // extended to the plot's right edge x3. With y1 = 100, y2 = 200, x1 = 10, x2 = 60, x3 =
        // 110 and ratio 0.5, the line passes y 150 and ends at y 200.
        int h = y2 - y1;
        Rectangle r = area.getPlotR();
        int x3 = r.x + r.width;
        
        double y;
        
        y = (y2 - h * 0.382);
        y = y1 + (y - y1) / (x2 - x1) * (x3 - x1);
        lines[0] = new Line2D.Double(x1, y1, x3, y);
        
        y = (y2 - h * 0.5);
        y = y1 + (y - y1) / (x2 - x1) * (x3 - x1);
        lines[1] = new Line2D.Double(x1, y1, x3, y);
        
        y = (y2 - h * 0.618);
        y = y1 + (y - y1) / (x2 - x1) * (x3 - x1);
        lines[2] = new Line2D.Double(x1, y1, x3, y);
    }
    
    public void paintDecorations(ChartArea area, Graphics2D g)
    {
        if(p1 == null || p2 == null || !isChecked()) return;
        
        mkLines(area, p1.x, p1.y, p2.x, p2.y);
        
        g.setColor(state.getM().getLineColor());
        g.setStroke(LineStyles.getStrokeStyle(state.getM().getLineStyle()));

        Shape clip = g.getClip();
        g.setClip(area.getPlotR());
        
        g.drawLine(p1.x, p1.y, p2.x, p2.y);
        // When both points share an x, mkLines divides by zero, so only the base line is drawn.
        if(p1.x != p2.x)
        {
            g.draw(lines[0]);
            g.draw(lines[1]);
            g.draw(lines[2]);
        }
        
        g.setClip(clip);
    }
    
    public void mouseEntered(ChartArea area, MouseEvent e) { mouseMoved(area, e); }
    
    public void mouseMoved(ChartArea area, MouseEvent e)
    {
        if(isChecked())
            area.setCursor(ChartCursor.getCursor(ChartCursor.FIBFAN));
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
        
        // The points are cleared after addNew so the preview stops; the note keeps the times and
        // values captured by the marks.
        if(p1 != null && p2 != null) addNew(area);
        p1 = null;
        p2 = null;
        area.setCursor(Cursor.getDefaultCursor());
        
        state.getM().setSelectTool();
    }
    
    private void mark1(ChartArea area, int x, int y)
    {
        // A time of 0 or less, or a negative y from plotXHit, returns before p1 changes, so a
        // missed press leaves p1 null and the press handler falls back. The x coordinate is
        // snapped to the time's pixel.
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
        // Uses the same checks as mark1; a miss while dragging keeps the previous p2.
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
        // Compare mode treats the values as percentages of b and converts them to prices; for
        // example, b = 80 and v1 = -5 gives 76.
        if(plots.isComparing())
        {
            v1 = b * (1.0 + v1 / 100.0);
            v2 = b * (1.0 + v2 / 100.0);
        }
        
        FibFan t = new FibFan(state, area, time1, v1, time2, v2, b);
        M m = state.getM();
        t.setColor    (m.getLineColor());
        t.setLineStyle(m.getLineStyle());
        area.addNote(t);
    }
}
