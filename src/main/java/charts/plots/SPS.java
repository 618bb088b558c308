/*
 * Base for one-line indicators set by a period and a source field. Subclasses pass both to their
 * calculation and usually build the name from them in compute. edit shows these two with line
 * color, style and, when hr is non-empty, the rule color.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

// indicators with only one period and a source field.
abstract class SPS extends IndicatorPlot {

    /**
     * Index handed to Source to choose which price series is used.
     */
    protected int sourceField;
    protected int period;

    public SPS(ChartState state) {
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
        
        // Adds the rule color as a fifth entry only when horizontal rules exist.
        if(hr.length > 0) {
            labels = new String[]{"Periods", "Source Field", "Line Color", "Line Style",
        "Horizontal Lines"};
            
            values = new Object[]{new Integer(period),
                              new Integer(sourceField),
                              cloneColor(colors[0]),
                              new Integer(lineStyles[0]),
                              ruleColor};
                                                
            // Each letter matches the entry at the same index in values.
            control = "PSCLC";// period, source field, color, line, color
        } else {
            labels = new String[]{"Periods", "Source Field", "Line Color", "Line Style"};
            
            values = new Object[]{new Integer(period),
                              new Integer(sourceField),
                              cloneColor(colors[0]),
                              new Integer(lineStyles[0])};
                                                
            control = "PSCL";// period, source field, color, line
        }
        
        // The dialog edits the values array in place, and the results are read back from it.
        PDialog dlg = new PDialog(control, labels, values, state, name);
        dlg.Show();

        // A negative result returns false with every field unchanged.
        if (dlg.getResult() < 0) return false;
        // Only period and sourceField are stored here; the next compute uses them.
        period = (Integer) values[0]; 
        sourceField = (Integer) values[1]; 
        colors[0] = (Color) values[2];

        lineStyles[0] = (Integer) values[3];
        // Rule color is read only in the case that offered it.
        if(hr.length > 0) ruleColor = (Color) values[4];

        return true;
    }
}
