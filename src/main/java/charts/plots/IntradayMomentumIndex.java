/*
 * Plots the Intraday Momentum Index from each bar's open and close over period bars, 14 by
 * default, with horizontal rules at 0, 30 and 70.
 */
package charts.plots;

import charts.ChartState;

class IntradayMomentumIndex extends SP {
    
    private static String iname="Intraday Momentum Index";
    
    IntradayMomentumIndex(ChartState st) {
        super(st);
        names = new String[1];
        names[0] = iname;
        name = iname;
        period=14;
        hr = new float[3];
        hr[0] = 0f;
        hr[1] = 30f;
        hr[2] = 70f;
    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();

        float[] o = state.getData().getOpen();
        float[] c = state.getData().getClose();
        
        values[0] = F.imi(o, c, period);
        // n counts the leading dates that have no output value.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);

        name = String.format("%s(%d)", iname, period);
        names[0] = name;
    }

    @Override
    public int getId() {
        return IndicatorType.IMI.getIndicatorId();
    }
 
}
