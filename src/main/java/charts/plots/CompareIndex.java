/*
 * Shows another symbol as a compare line and lets the user edit its color and line style.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import pelnotor.ISymbol;

import java.awt.Color;

/**
 * Compare Index
 * 
 */
public class CompareIndex extends CompareLine {

    public CompareIndex(ISymbol sym, ChartState state) {
        super(state);
        this.sym = sym;
        name = sym.chartDisplayName();
    }

    @Override
    public boolean edit() {

        String[] labels = { "Line Color", "Line Style", };
        // The dialog edits this array in place; a negative result returns false with nothing
        // changed.
        Object[] values = { cloneColor(colors[0]), new Integer(lineStyles[0]), };

        String control = "CL";
        PDialog dlg = new PDialog(control, labels, values, state, "Compare " + name);
        dlg.Show();
        if (dlg.getResult() < 0) return false;

        colors[0] = (Color) values[0];
        lineStyles[0] = ((Integer) values[1]).intValue();

        // The name is refreshed from the symbol, and change() runs after the new settings are
        // stored.
        name = sym.chartDisplayName();
        names[0] = name;

        change();

        return true;
    }
}
