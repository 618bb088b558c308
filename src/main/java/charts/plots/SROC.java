/*
 * Base for one-line rate of change indicators set by a period and a method number. Subclasses read
 * both in compute, for example PriceROC, which labels method 0 as points. edit shows both with
 * line color, style and, when horizontal rules exist, the rule color, using "$" as the dialog
 * letter for the method.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

// rate of change indicators with a period and a method parameter
abstract class SROC extends IndicatorPlot {

    protected int period;
    /**
     * Passed on unchanged to the subclass's calculation.
     */
    protected int method;

    public SROC(ChartState state) {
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
        
        // A non-empty hr adds the rule color as a fifth entry.
        if(hr.length > 0) {
            labels = new String[]{"Periods", "Method", "Line Color", "Line Style", "Horizontal Lines"};

            values = new Object[]{new Integer(period),
                    new Integer(method),
                    cloneColor(colors[0]),
                    new Integer(lineStyles[0]),
                    ruleColor};

            // "$" is in the method position where SPM uses "M"; the other letters match the order
            // of values.
            control = "P$CLC";// period, method, color, line, color
        } else {
            labels = new String[]{"Periods", "Method", "Line Color", "Line Style" };

            values = new Object[]{new Integer(period),
                    new Integer(method),
                    cloneColor(colors[0]),
                    new Integer(lineStyles[0])};

            control = "P$CL";// period, method, color, line
        }
        
        PDialog dlg = new PDialog(control, labels, values, state, name);
        dlg.Show();

        // A negative result keeps the previous settings.
        if (dlg.getResult() < 0) return false;
        period = (Integer) values[0];
        // Entries are read back in the order they were put in.
        method = (Integer) values[1];
        colors[0] = (Color) values[2];

        lineStyles[0] = (Integer) values[3];
        if(hr.length > 0) ruleColor = (Color) values[4];

        return true;
    }
}
