/*
 * Plots an upper and a lower channel line, built by F.pctop over highs and F.pcbot over lows for
 * one period. In comparison mode both lines are rebased to percent change from the first close.
 * The unscaled lines are kept in dv, so the tooltip always shows real prices. edit changes the
 * period, color and style, and the next compute uses the new period.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.PDialog;
import charts.Plotter;

import java.awt.Color;

// Indicator Code = 'PC'
class PriceChannel extends Bands {

    private int period;

    // uncompared channel values; values holds them scaled when comparing
    private float[][] dv = new float[2][];
    
    PriceChannel(ChartState state) {
        super(state);
        name = "Price Channel";
        names = new String[2];
        values = new float[2][];
        colors = new Color[2];
        colors[0] = Color.red;
        lineStyles = new int[2];
        // Default window length; edit replaces it, and compute also puts it in the name, e.g.
        // "Price Channel(10)".
        period = 10;
    }

    @Override
    public void compute() {        
        name = String.format("Price Channel(%d)", period);
        names[0] = names[1] = name;
        dv[0] = F.pctop(state.getData().getHigh(), period);        
        dv[1] = F.pcbot(state.getData().getLow(), period);
        datetime = state.getData().getDatetime();
        
        float[] c = state.getData().getClose();        
        int n = datetime.length;
        
        // The n > 0 check keeps c[0] from being read when there is no data.
        if(comparing && n > 0) {
            float[][] v = new float[2][];
            v[0] = new float[dv[0].length]; v[1] = new float[dv[1].length];
            // Every point is measured against the first close. For example, b = 50 and a top of 55
            // give (55 - 50) * 100 / 50 = 10.
            float b = c[0];
                       
            for(int i = 0; i < dv[0].length; i++) {
                v[0][i] = (dv[0][i] - b) * 100 / b;
                v[1][i] = (dv[1][i] - b) * 100 / b;
            }
            
            values = v;
        } else values = dv;

        // The difference between the date count and the channel length is passed to F.shift to
        // line the dates up with the channel.
        n = datetime.length - dv[0].length;
        datetime = F.shift(datetime, n);
    }
    
    @Override
    public boolean edit() {
        String[] labels = {"Period", "Line Color", "Line Style"};
        
        Object[] values = {new Integer(period),
                           colors[0],
                           new Integer(lineStyles[0])};
                                                
        // The dialog gets the array and edits it in place; the new settings are read back from the
        // same array after Show.
        PDialog dlg = new PDialog("PCL", labels, values, state, name);
        dlg.Show();

        // A negative result leaves every setting unchanged.
        if (dlg.getResult() < 0) return false;        
                
        period = (Integer)values[0];
        colors[0] = (Color)values[1];
        // Both lines share one color and one style.
        colors[1] = colors[0];
        lineStyles[0] = (Integer)values[2];
        lineStyles[1] = lineStyles[0];

        return true;
    }

    @Override
    public String getToolTip(Plotter gp, int x, int y) {
        for (int i = 0; i < values.length; i++) {
            int p = gp.hit(ts, values[i], x, y);
            if (p >= 0) {
                String tv = names[i];
                tv += "#Date: " + ChartTime.dateString(datetime[p]);
                // dv is used rather than values, so the real price shows even while comparing.
                tv += "#Value: " + String.format("%.2f", dv[i][p]);                
                return tv;
            }
        }
        return null;
    }

    @Override
    public int hit(Plotter gp, int x, int y) {
        for (int i = 0; i < values.length; i++) {
            int p = gp.hit(ts, values[i], x, y);
            if (p >= 0) {
                // Returns which line was hit (0 for top, 1 for bottom), not a data position.
                return i;
            }

        }
        return -1;
    }
    
    public int getId() {
        return IndicatorType.PC.getIndicatorId();
    }
}
