/*
 * Click tool for horizontal lines: while the button is checked, moving over a plot records the
 * pointer's y and that area, and paintDecorations previews a line there. A click converts the y
 * into a value, adds a HorizontalLine note to the area and restores the select tool.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartConstants;
import charts.ChartState;
import charts.ChartToolButton;
import charts.LineStyles;
import charts.Plots;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

//---------------------------------------------------------------------------------------
class ToolHorizontalLine extends ChartToolButton implements Tool
{
    private static final long serialVersionUID =  1L;
    
    private ChartState state;
    /**
     * The area under the pointer. paintDecorations skips every other area, so the preview appears
     * only where the pointer is.
     */
    private ChartArea hitArea;
    private int y;
    
    protected ToolHorizontalLine(ChartState state)
    {
        super("Horizontal Line");
        
        this.state = state;
        img = getImage("HorizontalLine.png");
        
        y = -1;
    }
    
    protected void execute() { state.getM().setTool(this); }
    
    public void paintDecorations(ChartArea area, Graphics2D g)
    {
        if(y < 0 || !isChecked() || hitArea != area) return;
        
        int w = hitArea.getWidth();
        g.setColor(state.getM().getLineColor());
        g.setStroke(LineStyles.getStrokeStyle(state.getM().getLineStyle()));
        // The preview stops YAxisWidth short of the area's right edge.
        g.drawLine(0, y, w - ChartConstants.YAxisWidth, y);
    }
    
    public void mouseEntered(ChartArea area, MouseEvent e) { mouseMoved(area, e); }
    
    public void mouseMoved(ChartArea area, MouseEvent e)
    {
        if(!isChecked()) return;
        area.repaint();
        y = e.getY();
        // Outside the plot rectangle both y and hitArea are reset, so nothing is previewed.
        if(area.getPlotR().contains(e.getX(), y)) hitArea = area;
        else
        {
            y = -1;
            hitArea = null;
        }
    }
    
    public void mouseExited(ChartArea area, MouseEvent e)
    {
        if(!isChecked()) return;
        area.repaint();
        y = -1;
        hitArea = null;
    }
    
    public void mouseDragged (ChartArea area, MouseEvent e) { }
    public void mousePressed (ChartArea area, MouseEvent e) { }
    public void mouseReleased(ChartArea area, MouseEvent e) { }
    
    public void mouseClicked(ChartArea area, MouseEvent e)
    { if(isChecked()) {addNew(area, e.getY()); state.getM().setSelectTool();} }
    
    private void addNew(ChartArea area, int y)
    {
        // Compare mode converts a percentage against mainBasePrice, not basePrice as the Fibonacci
        // tools use: b = 40 and v = 50 gives 60.
        double v = area.getYAxis().rgetY(y);
        Plots plots = area.getPlots();
        double b = plots.mainBasePrice();
        if(plots.isComparing()) v = b * (1.0 + v / 100.0);
        
        HorizontalLine hl = new HorizontalLine(area, v, b);
        hl.setColor    (state.getM().getLineColor());
        hl.setLineStyle(state.getM().getLineStyle());
        area.addNote(hl);
    }
}
