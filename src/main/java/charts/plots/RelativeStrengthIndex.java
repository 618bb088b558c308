/*
 * Plots a relative strength index of the chosen source field over one period, with rules at 30 and
 * 70. SPS edits the settings, and compute rebuilds the name from them each time.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

class RelativeStrengthIndex extends SPS {
    private static String iname = "Relative Strength Index";
        
    RelativeStrengthIndex(ChartState state) {
        super(state);
        names = new String[1];
        names[0] = iname;
        name = iname;
        // Default window length; SPS's dialog can change it before the next compute.
        period = 14; //traditionally 14 periods are used
        sourceField = 0;
        
        hr = new float[2];
        hr[0] = 30.0f;
        hr[1] = 70.0f;
    }
    
    @Override
    public void compute() {
        values[0] = F.rsi(Source.getSource(state, sourceField), period);
        datetime = state.getData().getDatetime();        
        // n counts the dates with no value; they are dropped by shifting, so the dates line up
        // with the values.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);        
        name = String.format("%s(%s,%d)", iname, Source.getName(sourceField), period);
        names[0] = name;
    }
    
    public int getId() {
        return IndicatorType.RSI.getIndicatorId();
    }
}
