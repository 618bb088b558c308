/*
 * Computes the commodity channel index from high, low and close over a period, 14 by default, and
 * labels it with that period.
 */
package charts.plots;

import charts.ChartState;

/**
 * Commodity Channel Index
 * 
 */
class CommodityChannelIndex extends SP {
    private static String iname = "Commodity Channel Index";

    CommodityChannelIndex(ChartState state) {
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

        values[0] = F.cci(h, l, c, period);
        // e.g. 100 timestamps and 87 values give n = 13, and F.shift's result replaces datetime.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        name = String.format("%s(%d)", iname, period);
        names[0] = name;
	}

	@Override
	public int getId() {
		return IndicatorType.CCI.getIndicatorId();
	}
}
