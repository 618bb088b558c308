/*
 * Button that deletes a note through the select tool's deleteNote and then disables itself;
 * onDeleteKeyPress runs the same action only while the button is enabled, and the button starts
 * disabled.
 */
package charts.tools;

import charts.ChartToolButton;

//---------------------------------------------------------------------------------------
class ToolDelete extends ChartToolButton
{
    private static final long serialVersionUID =  1L;
    
    private M m;
    protected ToolDelete(M m)
    {
        super("Delete Line Study");
        this.m = m;
        
        img = getImage("delete.png");
        
        setEnabled(false);
    }
    
    protected void execute()
    {
        m.getToolSelect().deleteNote();
        setEnabled(false);
    }
    
    void onDeleteKeyPress() { if(isEnabled()) execute(); }
}
