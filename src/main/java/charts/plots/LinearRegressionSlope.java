/*
 * Plots F.linearregslope of the price field chosen by sourceField over period bars, field 0 and 14
 * bars by default. The dates are trimmed to the output length, and the label shows both the field
 * and the period.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

class LinearRegressionSlope extends SPS {
    
    private static String iname="Linear Regression Slope";
    
    LinearRegressionSlope(ChartState st) {
        super(st);
        names = new String[1];
        names[0] = iname;
        name = iname;
        period=14;
        sourceField = 0;
    }

    @Override
    public void compute() {
        float[] src = Source.getSource(state, sourceField);
        values[0] = F.linearregslope(src, period);
        datetime = state.getData().getDatetime();
        
        // n counts the leading dates that have no output value, e.g. 100 dates and 90 values give
        // n=10.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        
        name = String.format("%s(%s,%d)", 
            iname, Source.getName(sourceField), period);
        names[0] = name;
    }
    
    @Override
    public int getId() {
        return IndicatorType.LINEARREGSLOPE.getIndicatorId();
    }
 
}
