/*
 * Base for one-line indicators with a single period setting. Subclasses put the period into their
 * calculation in compute; edit lets the user change it together with line color, style and, when
 * hr is non-empty, the rule color.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

// indicators with only one period.
abstract class SP extends IndicatorPlot {

    /**
     * Starts at 0 until a subclass constructor or edit sets it.
     */
    protected int period;

    public SP(ChartState state) {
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
        
        // Decides whether the dialog has four entries or three; hr must not be null here.
        if (hr.length > 0) {
            labels = new String[]{"Periods", "Line Color", "Line Style", "Horizontal Lines"};

            values = new Object[]{new Integer(period),
                        cloneColor(colors[0]),
                        new Integer(lineStyles[0]),
                        ruleColor};

            // Each letter stands for the entry at the same position in values.
            control = "PCLC";// period, color, line, color
        } else {
            labels = new String[]{"Periods", "Line Color", "Line Style"};

            values = new Object[]{new Integer(period),
                        cloneColor(colors[0]),
                        new Integer(lineStyles[0])};

            control = "PCL";// period, color, line
        }

        PDialog dlg = new PDialog(control, labels, values, state, name);
        dlg.Show();

        // If cancelled, the period and look stay as they were.
        if (dlg.getResult() < 0) return false;
        // The period is read back from the array the dialog edited.
        period = (Integer) values[0];
        colors[0] = (Color) values[1];

        lineStyles[0] = (Integer) values[2];
        if (hr.length > 0) {
            ruleColor = (Color) values[3];
        }

        return true;
    }
}
