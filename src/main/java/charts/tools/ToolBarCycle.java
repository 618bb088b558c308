/*
 * Toolbar button whose execute passes control to ToolBar.cycleToolbar, which shows the next tool
 * strip; the owning bar is given to the constructor and kept for that call.
 */
package charts.tools;

import charts.ChartToolButton;

//---------------------------------------------------------------------------------------
class ToolBarCycle extends ChartToolButton
{
    private static final long serialVersionUID =  1L;
    
    private ToolBar tb;
    
    protected ToolBarCycle(ToolBar tb)
    {
        super("Rotate Toolbar");
        this.tb = tb;
        
        img = getImage("cycle.png");
    }
    
    protected void execute() { tb.cycleToolbar(); }
}
