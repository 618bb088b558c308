/*
 * Plots a relative volatility index from highs and lows over one period, with rules at 30 and 70.
 * SP's dialog edits the period, and compute shows it in the name, e.g. "Relative Volatility
 * Index(14)".
 */
package charts.plots;

import charts.ChartState;

class RelativeVolatilityIndex extends SP {
    private static String iname = "Relative Volatility Index";
        
    RelativeVolatilityIndex(ChartState state) {
        super(state);
        names = new String[1];
        names[0] = iname;
        name = iname;
        period = 14;
        
        hr = new float[2];
        hr[0] = 30.0f;
        hr[1] = 70.0f;
    }
    
    @Override
    public void compute() {
        float[] h = state.getData().getHigh(),
                l = state.getData().getLow();
        values[0] = F.rvi(h, l, period);
        datetime = state.getData().getDatetime();
        // For example, 100 dates and 86 values give n = 14, which is passed to F.shift to align
        // the dates.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        name = String.format("%s(%d)", iname, period);
        names[0] = name;
    }
    
    public int getId() {
        return IndicatorType.RVI.getIndicatorId();
    }
}
