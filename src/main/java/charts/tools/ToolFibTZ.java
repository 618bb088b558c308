/*
 * Click tool for Fibonacci time zones: while the button is checked, mouse movement stores the
 * hovered x, or -1 outside the plot, and paintDecorations previews a line at that time plus more
 * lines at growing day offsets. A click turns x into a time, hands a FibTZ note to m.addNote and
 * restores the select tool; a click that maps to no time only refreshes the panels.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartState;
import charts.ChartToolButton;
import charts.LineStyles;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

//---------------------------------------------------------------------------------------
class ToolFibTZ extends ChartToolButton implements Tool
{
    private static final long serialVersionUID =  1L;
    
    private ChartState state;
    private int x;
    
    protected ToolFibTZ(ChartState state)
    {
        super("Fibonacci Time Zones");
        
        this.state = state;
        img = getImage("FibTimeZone.png");
        
        x = -1;
    }
    
    protected void execute() { state.getM().setTool(this); }
    
    public void paintDecorations(ChartArea area, Graphics2D g)
    {
        // Lines span the whole area height. The first line uses the style with its lowest bit
        // flipped, and the rest use the chosen style.
        if(x < 0 || !isChecked()) return;
        int h = area.getHeight();
                
        g.setColor(state.getM().getLineColor());
        int style = state.getM().getLineStyle();
        g.setStroke(LineStyles.getStrokeStyle(style ^ 1));
        
        int v    = state.getXAxis().xhit(x);
        int vmax = state.getXAxis().getXTimeMax();
        if(v <= 0 || vmax <= 0) return;
        
        int x1 = state.getXAxis().getX4Time(v);
        g.drawLine(x1, 0, x1, h);
        
        // Subsequent zones are placed at Fibonacci day offsets.
        g.setStroke(LineStyles.getStrokeStyle(style));
        // With f2 stepping 1, 2, 3, 5, 8, the lines fall 1, 3, 6, 11 and 19 days after the start.
        // The loop ends at the plot's right edge, or once v passes the latest time from
        // getXTimeMax.
        int f1 = 1;
        int f2 = 1;
        v += f1 * 24*60*60;
        x1 = state.getXAxis().getX4Time(v);
        int xn = area.getPlotR().x + area.getPlotR().width;
        while(true)
        {
            if(x1 >= xn) break;
            g.drawLine(x1, 0, x1, h);
            int f = f1 + f2;
            f1 = f2;
            f2 = f;
            v += f2 * 24*60*60;
            if(v > vmax) break;
            x1 = state.getXAxis().getX4Time(v);
        }
    }
    
    public void mouseEntered(ChartArea area, MouseEvent e) { mouseMoved(area, e); }
    
    public void mouseMoved(ChartArea area, MouseEvent e)
    {
        if(!isChecked()) return;
        state.getChart().refreshPanels();
        this.x = e.getX();
        if(!area.getPlotR().contains(x, e.getY())) x = -1;
    }
    
    public void mouseExited(ChartArea area, MouseEvent e)
    {
        if(!isChecked()) return;
        state.getChart().refreshPanels();
        this.x = -1;
    }
    
    public void mouseDragged (ChartArea area, MouseEvent e) { }
    public void mousePressed (ChartArea area, MouseEvent e) { }
    public void mouseReleased(ChartArea area, MouseEvent e) { }
    
    public void mouseClicked(ChartArea area, MouseEvent e)
    { if(isChecked()) {addNew(area, e.getX()); state.getM().setSelectTool();} }
    
    private void addNew(ChartArea area, int x)
    {
        // A click that maps to no time (0 or less) refreshes the panels and adds nothing; the
        // caller still restores the select tool.
        int v = state.getXAxis().xhit(x);
        if(v <= 0) { state.getChart().refreshPanels(); return; }
        FibTZ vl = new FibTZ(state, v);
        M m = state.getM();
        vl.setColor    (m.getLineColor());
        vl.setLineStyle(m.getLineStyle());
        m.addNote(vl);
    }
}
