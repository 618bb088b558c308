/*
 * Plots the Klinger oscillator that F.kvo derives from high, low, close and volume. A signal line
 * is smoothed from it by F.mov over signalPeriod bars with the smethod entry, 13 and exponential
 * by default. The line and the signal each trim their own copy of the dates by how much shorter
 * they are than the bar count. edit exchanges seven settings with a dialog, and compute must run
 * again to apply them.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

class KlingerVolumeOsc extends IndicatorPlot {

    private int signalPeriod;
    private int smethod;
    private String iname="Klinger Oscillator";
    
    KlingerVolumeOsc(ChartState st) {
        super(st);
        names = new String[1];
        values = new float[1][];
        lineStyles = new int[1];
        colors = new Color[1];
        name = iname;
        names[0] = iname;
        colors[0] = Color.red;
        sigColor = Color.black;
        sigStyle = 1;
        signalPeriod = 13;
        smethod = MA.EMA;
    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();

        float[] high = state.getData().getHigh();
        float[] low = state.getData().getLow();
        float[] close = state.getData().getClose();
        int[] vol = state.getData().getVolume();

        values[0] = F.kvo(high, low, close, vol);
        // Take the full dates before datetime is cut so the signal is trimmed against all bars.
        sigDateTime = datetime;
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);

        signal = F.mov(values[0], vol, signalPeriod, smethod);
        n = sigDateTime.length - signal.length;
        sigDateTime = F.shift(sigDateTime, n);
        
        // name is never reformatted here, so with the defaults the label reads "Klinger
        // Oscillator(13,Exponential)".
        sigName = String.format("%s(%d,%s)", name, signalPeriod,
            MA.getMethodName(smethod));
    }

    @Override
    public boolean edit() {
        String[] labels = new String[]{"Line Color", "Line Style",
            "Horizontal Lines", "Signal Period", "Signal Method",
                    "Signal Line Color", "Signal Line Style"};

        // This local array hides the values field; its order must match labels and the reads
        // below.
        Object[] values = new Object[]{
            colors[0], new Integer(lineStyles[0]), ruleColor,
            new Integer(signalPeriod), new Integer(smethod),
            sigColor, new Integer(sigStyle)};

        PDialog dlg = new PDialog("CLCPMCL",
            labels, values, state, name);
        dlg.Show();

        if (dlg.getResult() < 0) {
            return false;
        }

        colors[0] = (Color) values[0];
        lineStyles[0] = (Integer) values[1];
        ruleColor = (Color) values[2];
        signalPeriod = (Integer) values[3];
        smethod = (Integer) values[4];
        sigColor = (Color) values[5];
        sigStyle = (Integer) values[6];
        return true;
    }

    @Override
    public int getId() {
        return IndicatorType.KVO.getIndicatorId();
    }

   
}
