/*
 * Computes Bollinger Bands: a moving average of a chosen source with upper and lower bands dev
 * standard deviations away, kept as upper, lower and average. Raw prices stay in dv; in comparing
 * mode the plotted values become percentage change from the first close, while tooltips still read
 * dv. edit takes new settings from a dialog.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.PDialog;
import charts.Plotter;
import charts.Source;

import java.awt.Color;

/**
 * Bollinger Bands
 * 
 */
class BollingerBands extends Bands {

    private int period, method, source;

    private float dev;

    private String iname = "Bollinger Bands";

    /**
     * Raw series in the same order as values: upper, lower, average.
     */
    private float[][] dv = new float[3][];

    BollingerBands(ChartState state) {
        super(state);
        name = iname;
        names = new String[3];
        values = new float[3][];
        // Only colors[0] is set here; colors[1] and colors[2] stay null until edit copies
        // colors[0] into them.
        colors = new Color[3];
        colors[0] = Color.red;
        lineStyles = new int[3];
        period = 14;
        method = MA.SMA;
        source = 0;
        dev = 2.0f;
    }

    @Override
    public void compute() {
        name = String.format("Bollinger Bands(%s,%d,%s,%.4f)", Source.getName(source), period, MA.getMethodName(method), dev);
        names[0] = names[1] = name;
        names[2] = String.format("Moving Average(%s,%d,%s)", Source.getName(source), period, MA.getMethodName(method));
        float[] s = Source.getSource(state, source);
        int vol[] = state.getData().getVolume();
        dv[2] = F.mov(s, vol, period, method);
        float d[] = F.stdev(s, period);
        dv[0] = new float[d.length];
        dv[1] = new float[d.length];
        for (int i = 0; i < d.length; i++) {
            // e.g. average 100, deviation 2.5 and dev 2 give 105 and 95; dv[2] must hold at least
            // d.length entries.
            dv[0][i] = dv[2][i] + dev * d[i];
            dv[1][i] = dv[2][i] - dev * d[i];
        }
        datetime = state.getData().getDatetime();
        float[] c = state.getData().getClose();
        int n = datetime.length;
        // The n > 0 check keeps c[0] from being read on empty data.
        if (comparing && (n > 0)) {
            float[][] v = new float[3][];
            v[0] = new float[d.length];
            v[1] = new float[d.length];
            v[2] = new float[d.length];
            float b = c[0];
            for (int i = 0; i < d.length; i++) {
                // e.g. a first close of 50 and an upper band of 55 give 10; a first close of 0
                // yields Infinity or NaN.
                v[0][i] = (dv[0][i] - b) * 100 / b;
                v[1][i] = (dv[1][i] - b) * 100 / b;
                v[2][i] = (dv[2][i] - b) * 100 / b;
            }
            values = v;
        }
        else {
            values = dv;
        }
        n = datetime.length - d.length;
        datetime = F.shift(datetime, n);
    }

    @Override
    public boolean edit() {
        String[] labels = { "Period", "Deviation", "Source", "Method", "Line Color", "Line Style" };
        // This local values hides the plotted field; the dialog edits it in place and the new
        // settings are read back after Show.
        Object[] values = { new Integer(period), new Double(dev), new Integer(source), new Integer(method), colors[0],
                new Integer(lineStyles[0]) };

        String control = "PDSMCL";
        PDialog dlg = new PDialog(control, labels, values, state, name);
        dlg.Show();
        // A negative result returns false with every setting unchanged.
        if (dlg.getResult() < 0) return false;

        period = ((Integer) values[0]).intValue();
        dev = (float) ((Double) values[1]).doubleValue();
        source = ((Integer) values[2]).intValue();
        method = ((Integer) values[3]).intValue();

        colors[0] = (Color) values[4];
        // The one chosen color and style apply to all three lines.
        colors[1] = colors[2] = colors[0];

        lineStyles[0] = ((Integer) values[5]).intValue();
        lineStyles[1] = lineStyles[2] = lineStyles[0];

        return true;
    }

    @Override
    public String getToolTip(Plotter plotter, int x, int y) {
        // Series are tried upper, lower, then average, and the first hit wins.
        for (int i = 0; i < values.length; i++) {
            int p = plotter.hit(ts, values[i], x, y);
            if (p >= 0) {
                String tv = names[i];
                tv += "#Date: " + ChartTime.dateString(datetime[p]);
                // Reports dv, so comparing mode still shows the price rather than the plotted
                // percentage.
                tv += "#Value: " + String.format("%.2f", dv[i][p]);
                return tv;
            }
        }
        return null;
    }

    @Override
    public int hit(Plotter plotter, int x, int y) {
        for (int i = 0; i < values.length; i++) {
            int p = plotter.hit(ts, values[i], x, y);
            if (p >= 0) return i;
        }
        return -1;
    }
    
	@Override
	public int getId() {
		return IndicatorType.BBAND.getIndicatorId();
	}
}
