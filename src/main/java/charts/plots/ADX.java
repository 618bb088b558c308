/*
 * Computes the directional movement ADX series from high, low and close over a period, 14 by
 * default, and relabels it with that period, e.g. "Directional Movement ADX(14)".
 */
package charts.plots;

import charts.ChartState;

import java.awt.Color;

/**
 * Directional Movement ADX
 */
class ADX extends SP {

    private static String iname = "Directional Movement ADX";
    public ADX(ChartState state) {
        super(state);
        
        hr = new float[1];
        hr[0] = 0;

        names = new String[1];
        names[0] = iname;
        
        name = iname;
        period = 14;
        
        colors = new Color[] { Color.BLUE };
    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();
        float[] h = state.getData().getHigh();
        float[] l = state.getData().getLow();
        float[] c = state.getData().getClose();
        values[0] = F.adx(h, l, c, period);
        // n is how many fewer points the result has than the timestamps, e.g. 100 and 73 give 27;
        // F.shift's result then replaces datetime.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        name = String.format("%s(%d)", iname, period);
        names[0] = name;
    }

	@Override
	public int getId() {
		return IndicatorType.DMADX.getIndicatorId();
	}
}
