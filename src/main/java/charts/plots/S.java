/*
 * Base for one-line indicators whose only settings are line color, line style and, when horizontal
 * rules exist, the rule color. The constructor sets up one series with a red solid line.
 * Subclasses set hr and compute values; edit reads hr to decide which dialog to show.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

// an indicator with only line color and style settings
abstract class S extends IndicatorPlot {

    public S(ChartState state) {
        super(state);

        values = new float[1][];

        colors = new Color[1];
        colors[0] = Color.red;
        lineStyles = new int[1];
        lineStyles[0] = 0; // solid line
    }
    
    @Override
    public boolean edit() {
        String[] labels;
        Object[] values;
        String control; // control paramter of the dialog
        
        // hr must be assigned before edit runs. A non-empty hr adds a third entry for the rule
        // color.
        if(hr.length > 0) {
            labels = new String[]{"Line Color", "Line Style", "Horizontal Lines"};
            
            values = new Object[]{                               
                                  cloneColor(colors[0]),
                                  new Integer(lineStyles[0]),
                                  ruleColor};
                                                
            // Letters follow the order of values: color, style, rule color.
            control = "CLC";// color, line, color
        } else {
            labels = new String[]{"Line Color", "Line Style"};
            
            values = new Object[]{                               
                                  cloneColor(colors[0]),
                                  new Integer(lineStyles[0])};
                                                
            control = "CL";// color, line
        }
        
        PDialog dlg = new PDialog(control, labels, values, state, name);
        dlg.Show();

        // A negative result means nothing is copied back.
        if (dlg.getResult() < 0) return false;
             
        // The dialog edited the array in place, so the chosen settings are read from the same
        // positions they were put in.
        colors[0] = (Color)values[0];
        lineStyles[0] = (Integer)values[1];
        if(hr.length > 0) ruleColor = (Color)values[2];
        return true;
    }
}
