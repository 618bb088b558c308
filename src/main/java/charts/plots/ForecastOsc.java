/*
 * Builds the Forecast Oscillator plot. compute reads the price field chosen by source and runs it
 * through F.forecastosc over period bars, then smooths that line with F.mov into a signal using
 * speriod and smethod. The main line and the signal each get their own copy of the chart dates,
 * trimmed by how much shorter each computed series is than the bar count. edit exchanges the nine
 * editable settings with a dialog, and compute must run again before new periods, field or method
 * show up in the data.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;
import charts.Source;

import java.awt.Color;

class ForecastOsc extends IndicatorPlot {

    private String iname="Forecast Oscillator";
    protected int period=5;
    
    protected int source=0;
    private int speriod=3;
    /**
     * Index into the MA method table, where MA.EMA names the "Exponential" entry used in the
     * signal label.
     */
    private int smethod=MA.EMA;
    
    /**
     * Sizes every per-series array for a single line and places one horizontal rule at zero.
     */
    ForecastOsc(ChartState st) {
        super(st);
        names = new String[1];
        name = iname;
        values = new float[1][];
        colors = new Color[1];
        colors[0] = Color.red;
        lineStyles = new int[1];
        hr = new float[1];
        hr[0] = 0.0f;
        sigColor=Color.black;
    }

    @Override
    public void compute() {
        name = String.format("%s(%s,%d)", 
            iname, Source.getName(source), period);
        names[0] = name;
        
        sigName = String.format("%s(%d,%s)", iname, speriod, 
            MA.getMethodName(smethod));
        
        float[] src = Source.getSource(state, source);
        values[0] = F.forecastosc(src, period);
        
        datetime = state.getData().getDatetime();
        // The signal keeps the unshifted dates so it is trimmed against the full bar count, not
        // against the axis already cut below.
        sigDateTime = datetime;
        // n counts the leading dates that have no output value, e.g. 100 dates and 96 values give
        // n=4, and F.shift receives that count.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        
        int[] vol = state.getData().getVolume();
        signal = F.mov(values[0], vol, speriod, smethod);
        n = sigDateTime.length - signal.length;
        sigDateTime = F.shift(sigDateTime, n);        
    }

    @Override
    public boolean edit() {
        String[] labels = new String[]{"Period", "Price Field", 
            "Line Color", "Line Style","Horizontal Line", 
            "Avg. Period", "Method",
            "Line Color", "Line Style"};
        
        // This local array hides the values field; the dialog edits it in place, and its slots are
        // read back below in the same order as labels.
        Object[] values = new Object[]{
           new Integer(period), new Integer(source), colors[0], 
           new Integer(lineStyles[0]), ruleColor,
           new Integer(speriod), new Integer(smethod),
            sigColor, new Integer(sigStyle)
        };
        
        
        PDialog dlg = new PDialog("PSCLCPMCL", 
            labels, values, state, name);
        dlg.Show();
        
        // A negative result leaves every setting as it was and reports false.
        if(dlg.getResult()<0) return false;
        
        period=(Integer)values[0];
        source=(Integer)values[1];
        colors[0] = (Color)values[2];
        lineStyles[0] = (Integer)values[3];
        ruleColor=(Color)values[4];
        speriod = (Integer)values[5];
        smethod = (Integer)values[6];
        sigColor=(Color)values[7];
        sigStyle=(Integer)values[8];
        return true;
    }

    @Override
    public int getId() {
        return IndicatorType.FOSC.getIndicatorId();
    }
    
    
}
