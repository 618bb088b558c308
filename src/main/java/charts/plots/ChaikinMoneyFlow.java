/*
 * Computes Chaikin Money Flow from high, low, close and volume over a period, 21 by default, and
 * labels it with that period.
 */
package charts.plots;

import charts.ChartState;

/**
 * Chaikin Money Flow
 * 
 */
class ChaikinMoneyFlow extends SP {
    private static String iname = "Chaikin Money Flow";

    ChaikinMoneyFlow(ChartState state) {
        super(state);

        names = new String[1];

        name = iname;
        names[0] = iname;
        period = 21;
        hr = new float[1];
        hr[0] = 0;
    }

	@Override
	public void compute() {
        datetime = state.getData().getDatetime();
        float[] h = state.getData().getHigh();
        float[] l = state.getData().getLow();
        float[] c = state.getData().getClose();
        int[] v = state.getData().getVolume();

        values[0] = F.cmf(h, l, c, v, period);

        // e.g. 100 timestamps and 80 values give n = 20, and F.shift's result replaces datetime.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);

        // Rebuilt on each compute, e.g. "Chaikin Money Flow(21)".
        name = String.format("%s(%d)", iname, period);
        names[0] = name;
	}

	@Override
	public int getId() {
		return IndicatorType.CMF.getIndicatorId();
	}
}
