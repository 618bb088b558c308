/*
 * Plots a rate of change of closing prices, using the period and method from SROC.
 */
package charts.plots;

import charts.ChartState;

class PriceROC extends SROC {
    private static String iname = "Price ROC";
        
    PriceROC(ChartState state) {
        super(state);
        names = new String[1];
        names[0] = iname;
        name = iname;
        period = 12;
        // Method 0 is labelled "Points" in the name and any other value "Percent".
        method = 0;
    }
    
    @Override
    public void compute() {
        values[0] = F.roc(state.getData().getClose(), period, method);
        datetime = state.getData().getDatetime();
        // The difference in length goes to F.shift to align the dates with the shorter result.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        name = String.format("%s(%d,%s)", iname, period, (method == 0 ? "Points" : "Percent"));
        names[0] = name;
    }
    
    public int getId() {
        return IndicatorType.ROC.getIndicatorId();
    }
}
