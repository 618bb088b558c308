/*
 * Plots the directional movement DX line from high, low and close over a 14-bar default period,
 * with one reference level at 0 and dates aligned to the shorter output.
 */
package charts.plots;

import charts.ChartState;

class DirectMovementDX extends SP {
    // **************************************
    // Fields
    // **************************************
    private static String iname = "Directional Movement DX";

    
    DirectMovementDX(ChartState state) {
        super(state);
        hr = new float[1];
        hr[0] = 0.0f;
        names = new String[1];
        names[0] = iname; // must come before compute()
        name = iname;
        // HighLow_period
        period = 14;

    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();
        float[] h = state.getData().getHigh();
        float[] l = state.getData().getLow();
        float[] c = state.getData().getClose();
        values[0] = F.dx(h, l, c, period);
        // align shorter size arrays
        int n = datetime.length - values[0].length;
        // n counts the dates beyond the DX values, e.g. 100 dates and 87 values give 13, which
        // F.shift uses to line the dates up with the values.
        datetime = F.shift(datetime, n);
        name = String.format("%s(%d)", iname, period);
        names[0] = name; // need it here as well
        
    }
	@Override
	public int getId(){
		return IndicatorType.DMDX.getIndicatorId();
	}
}
