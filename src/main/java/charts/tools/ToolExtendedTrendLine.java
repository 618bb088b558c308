/*
 * Trend line tool that reuses ToolTrendLine with its own title and icon, and overrides
 * createTrendLine to switch each line the parent builds into extension mode before returning it.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartState;

//---------------------------------------------------------------------------------------
class ToolExtendedTrendLine extends ToolTrendLine
{
    private static final long serialVersionUID =  1L;
    
    protected ToolExtendedTrendLine(ChartState state)
    {
        super(state, "Trend Line With Extension", "1.png");
    }
    
    protected TrendLine createTrendLine(ChartArea area, double b)
    {
        TrendLine t = super.createTrendLine(area, b);
        t.setInExtensionMode(true);
        return t;
    }
}
