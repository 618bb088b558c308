/*
 * Plots MACD of closing prices through F.macd, with a zero rule and a signal line that F.mov
 * smooths from it using speriod and smethod, 9 and exponential by default. The line and the signal
 * each keep their own date axis, trimmed by how much shorter each result is than the bar count.
 * edit exchanges seven settings with a dialog, and compute must run again before a new period or
 * method takes effect.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

class MACD extends IndicatorPlot {
    
    // Default signal period of 9
    private int speriod=9;
    // The 7 built-in methods can be used to smooth the signal
    // We default to exponential smoothing
    private int smethod=MA.EMA;

    
    public MACD(ChartState state) {
        super(state);
        names = new String[1];
        values = new float[1][];
        colors = new Color[1];
        lineStyles = new int[1];
        hr = new float[1];
        name="MACD";
        names[0] = name;
        colors[0] = Color.red;
        hr[0] = 0f;
    }

    @Override
    public void compute() {
        // With the defaults the label reads "MACD(9,Exponential)".
        sigName = String.format("MACD(%d,%s)", speriod, 
            MA.getMethodName(smethod));
        values[0] = F.macd(state.getData().getClose());
        
        datetime = state.getData().getDatetime();
        // The full dates are taken before the cut below so that the signal is trimmed on its own.
        sigDateTime = datetime;
        // n counts the leading dates with no MACD value, e.g. 100 dates and 75 values give n=25,
        // and F.shift receives that count.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        
        int[] vol = state.getData().getVolume();
        signal = F.mov(values[0], vol, speriod, smethod);
        n = sigDateTime.length - signal.length;
        sigDateTime = F.shift(sigDateTime, n);
    }

    @Override
    public boolean edit() {
        String[] labels = new String[]{"Line Color", "Line Style", 
            "Horizontal Lines", "Signal Period", "Signal Method", 
                "Signal Line Color", "Signal Line Style"};
        
        // This local array hides the values field; the dialog edits it in place, and its slots are
        // read back in the same order as labels.
        Object[] values = new Object[]{
            colors[0], new Integer(lineStyles[0]), ruleColor,
            new Integer(speriod), new Integer(smethod),
            sigColor, new Integer(sigStyle)};
        
        PDialog dlg = new PDialog("CLCPMCL",
            labels, values, state, name);
        dlg.Show();
        
        if(dlg.getResult()<0) return false;
        
        colors[0] = (Color)values[0];
        lineStyles[0] = (Integer)values[1];
        ruleColor=(Color)values[2];
        speriod=(Integer)values[3];
        smethod=(Integer)values[4];
        sigColor=(Color)values[5];
        sigStyle=(Integer)values[6];
        return true;
    }

    @Override
    public int getId() {
        return IndicatorType.MACD.getIndicatorId();
    }
    
    
}
