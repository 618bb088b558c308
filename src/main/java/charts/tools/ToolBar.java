/*
 * Hosts a fixed 192 by 24 pixel bar holding a cycle button, the select and delete tools, and a
 * stack of tool strips with just one visible at a time; the cycle button steps through that stack.
 * ts is set to an empty array before m.addToolStrips(this) runs, because addToolStrip reads its
 * length.
 */
package charts.tools;

import charts.ChartState;

import java.awt.Dimension;

import javax.swing.JComponent;

public class ToolBar extends JComponent
{
    private static final long serialVersionUID =  1L;
    
    private ToolSelect toolSelect;
    private ToolBarCycle cycle;
    private ToolDelete toolDelete;
    
    private ToolStrip[] ts;
    private int cts = 0;
    
    public ToolBar(ChartState state)
    {
        M m = state.getM();
        
        toolSelect = m.getToolSelect();
        
        cycle = new ToolBarCycle(this);
        cycle.setEnabled(false);
        
        add(cycle);
        add(toolSelect);
        add(toolDelete = m.getToolDelete());
        
        ts = new ToolStrip[0];
        
        m.addToolStrips(this);
    }
    
    // Only the first strip starts visible; cycling is enabled once there are two.
    void addToolStrip(ToolStrip t)
    {
        // ts grows by copying into a new array one longer, so strips keep insertion order and the
        // index cts stays valid.
        int n = ts.length;
        ToolStrip[] nts = new ToolStrip[n + 1];
        for(int i = 0; i < n; i++) nts[i] = ts[i];
        nts[n] = t;
        t.setVisible(n == 0);
        add(t);
        ts = nts;
        cycle.setEnabled(n > 0);
    }
    
    // Called from ToolBarCycle.
    void cycleToolbar()
    {
        if(ts.length < 2) return;
        // cts wraps to 0 after the last strip, so three strips are shown in the order 0, 1, 2, 0.
        int n = cts;
        cts++; if(cts >= ts.length) cts = 0;
        ts[n].setVisible(false);
        ts[cts].setVisible(true);
    }
    
    public Dimension getPreferredSize() { return new Dimension(192, 24); }
    public Dimension getMinimumSize()   { return getPreferredSize(); }
    public Dimension getMaximumSize()   { return getPreferredSize(); }
    
    public void doLayout()
    {
        // All strips share one slot from x 72 and may overlap, since only one is visible; at width
        // 192 each gets w = 120.
        int w = getWidth() - 3*24;
        int h = getHeight();
        
        cycle.setBounds(0, 0, 24, h);
        
        toolSelect.setBounds(24, 0, 24, h);
        toolDelete.setBounds(48, 0, 24, h);
        
        for(int i = 0; i < ts.length; i++) ts[i].setBounds(72, 0, w, h);
    }
}
