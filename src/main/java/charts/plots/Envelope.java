/*
 * Draws a moving-average envelope: a middle moving average of the chosen source plus upper and
 * lower lines offset from it by dev percent. compute() builds the three lines into dv, rescales
 * them to percent of the main chart's first close when comparing, and aligns the dates. edit()
 * changes period, shift, source and method and applies one colour and style to all three lines.
 * Tooltips and hit tests search the lines in order upper, lower, middle.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.PDialog;
import charts.Plotter;
import charts.Source;

import java.awt.Color;

// envelope
class Envelope extends Bands {
    // **************************************
    // Fields
    // **************************************
    private int period;
    private int method;
    private int source;
    private float dev;
    /**
     * Unscaled lines: index 0 upper, 1 lower, 2 the moving average itself.
     */
    private float[][] dv = new float[3][];

    // **************************************
    // Constructor
    // **************************************
    Envelope(ChartState state) {
        super(state);

        name = "Envelope";

        // add color/line information
        names = new String[3];
        values = new float[3][];
        colors = new Color[3];
        colors[0] = Color.red;
        lineStyles = new int[3];

        period = 14;
        method = MA.SMA;
        source = 0;
        // envelope shift in percent
        dev = 5f;
    }

    @Override
    public void compute() {
        name = String.format("Envelop(%s,%d,%s,%.4f)", Source.getName(source), period,
                MA.getMethodName(method), dev);
        // upper and lower
        names[0] = names[1] = name;
        // middle
        names[2] = String.format("Moving Average(%s,%d,%s)", Source.getName(source), period,
                MA.getMethodName(method));

        float[] s = Source.getSource(state, source);
        int[] vol = state.getData().getVolume();
        float[] a = F.mov(s, vol, period, method);

        dv[0] = new float[a.length];
        dv[1] = new float[a.length];
        dv[2] = a; // same array not copy
        // With dev 5 the factors are 1.05 and 0.95, so an average of 100 gives bands at 105 and
        // 95.
        float up = 1f + dev / 100f;
        float down = 1f - dev / 100f;

        for (int i = 0; i < a.length; i++) {
            dv[0][i] = a[i] * up;
            dv[1][i] = a[i] * down;
        }

        datetime = state.getData().getDatetime();
        float[] c = state.getData().getClose();
        int n = datetime.length;
        if (comparing && n > 0) {
            float[][] v = new float[3][];
            v[0] = new float[a.length];
            v[1] = new float[a.length];
            v[2] = new float[a.length];
            // Every line is scaled against the first close of the main data, not the average, to
            // share the main chart's percent axis; the scaled arrays are new, so dv keeps the raw
            // values.
            float b = c[0];
            for (int i = 0; i < a.length; i++) {
                v[0][i] = (dv[0][i] - b) * 100 / b;
                v[1][i] = (dv[1][i] - b) * 100 / b;
                v[2][i] = (dv[2][i] - b) * 100 / b;
            }
            values = v;
        } else
            values = dv; // same array

        // align shorter size arrays
        n = datetime.length - a.length;
        // Dates are trimmed by how much shorter the average is than the data, so all three lines
        // share one date array.
        datetime = F.shift(datetime, n);
    }

    @Override
    public boolean edit() {
        String[] labels = {
            "Period", "Shift %", "Source", "Method", "Line Color", "Line Style"
        };
        Object[] values = {
            new Integer(period), new Double(dev), new Integer(source), new Integer(method),
                colors[0], new Integer(lineStyles[0])
        };
        // The dialog fills values[] in place; the control string has six letters, one per label,
        // and a negative result leaves the settings unchanged.
        PDialog dlg = new PDialog("PDSMCL", labels, values, state, name);
        dlg.Show();
        if (dlg.getResult() < 0)
            return false;
        period = (Integer) values[0];
        dev = (float) ((Double) values[1]).doubleValue();
        source = (Integer) values[2];
        method = (Integer) values[3];
        colors[0] = (Color) values[4];
        // Only one colour and one style are edited, and both are copied to the lower and middle
        // lines.
        colors[2] = colors[1] = colors[0];
        lineStyles[0] = (Integer) values[5];
        lineStyles[2] = lineStyles[1] = lineStyles[0];
        return true;
    }

    @Override
    public String getToolTip(Plotter plotter, int x, int y) {
        // Returns the tooltip of the first line hit, checked upper, lower, middle, showing the raw
        // band value rather than the scaled one.
        for (int i = 0; i < values.length; i++) {
            int p = plotter.hit(ts, values[i], x, y);
            if (p >= 0) {
                String tv = names[i];
                tv += "#Date: " + ChartTime.dateString(datetime[p]);
                tv += "#Value: " + String.format("%.2f", dv[i][p]);
                return tv;
            }
        }
        return null;
    }

    @Override
    public int hit(Plotter plotter, int x, int y) {
        // Returns the index of the first line under the point, or -1 if none is hit.
        for (int i = 0; i < values.length; i++) {
            int p = plotter.hit(ts, values[i], x, y);
            if (p >= 0)
                return i;
        }
        return -1;
    }

	@Override
	public int getId(){
		return IndicatorType.ENVELOP.getIndicatorId();
	}

}
