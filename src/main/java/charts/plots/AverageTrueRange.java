/*
 * Computes the average true range from high, low and close over a period, 14 by default, and
 * labels it with that period.
 */
package charts.plots;

import charts.ChartState;

/**
 * Average True Range
 * 
 */
class AverageTrueRange extends SP {
    private static String iname = "Average True Range";

    AverageTrueRange(ChartState state) {
        super(state);
        names = new String[1];
        name = iname;
        names[0] = iname;
        period = 14;
        hr = new float[1];
        hr[0] = 0;
    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();
        float[] h = state.getData().getHigh();
        float[] l = state.getData().getLow();
        float[] c = state.getData().getClose();

        values[0] = F.atr(h, l, c, period);
        // n is the timestamp count minus the result count, e.g. 100 - 86 = 14; F.shift's result
        // then replaces datetime.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        name = String.format("%s(%d)", iname, period);
        names[0] = name;
    }

	@Override
	public int getId() {
		return IndicatorType.ATR.getIndicatorId();
	}
}
