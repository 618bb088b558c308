/*
 * Plots the -DI line in red from high, low and close over a 14-bar default period, with a single
 * reference level at -0.0 and dates aligned to the output length.
 */
package charts.plots;

import charts.ChartState;

import java.awt.Color;

class DirectMovementMDI extends SP {
    // **************************************
    // Fields
    // **************************************
    private static String iname = "Directional Movement -DI";

    
    DirectMovementMDI(ChartState state) {
        super(state);
        hr = new float[]{
            -0.0f
        };
        names = new String[]{
            iname
        };
        name = names[0];
        // HighLow_period
        period = 14;

        // add color/line information
        colors = new Color[]{
            Color.RED
        };
    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();
        float[] h = state.getData().getHigh();
        float[] l = state.getData().getLow();
        float[] c = state.getData().getClose();
        values[0] = F.mdi(h, l, c, period);

        // align shorter size arrays
        int n = datetime.length - values[0].length;
        // Dates are shifted only after F.mdi returns, since the count to drop is their excess over
        // the values it produced.
        datetime = F.shift(datetime, n);
        name = String.format("%s(%d)", iname, period);
        names[0] = name; // need it here as well
        
    }
	@Override
	public int getId(){
		return IndicatorType.DMMDI.getIndicatorId();
	}
}
