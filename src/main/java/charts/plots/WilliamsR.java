/*
 * Computes Williams' %R over a 14-bar period from the chart's high, low and close series, with
 * guide levels at -80 and -20. compute passes F.shift the count by which timestamps outnumber
 * results, and puts the period in the label.
 */
package charts.plots;

import charts.ChartState;

/** Williams" Percent R (%R) * */
class WilliamsR extends SP {
	private static String iname = "Williams' %R";

	WilliamsR(ChartState state) {
		super(state);
		hr = new float[2];
		hr[0] = (float) -80.;
		hr[1] = (float) -20.;
		names = new String[1];
		names[0] = iname;
		name = iname;
		period = 14;
	}

	@Override
	public void compute() {
		datetime = state.getData().getDatetime();
		float[] h = state.getData().getHigh();
		float[] l = state.getData().getLow();
		float[] c = state.getData().getClose();
		values[0] = F.willr(h, l, c, period);
		int n = datetime.length - values[0].length;
		datetime = F.shift(datetime, n);
		name = String.format("%s(%d)", iname, period);
		names[0] = name;
	}

	@Override
	public int getId() {
		return IndicatorType.WILLR.getIndicatorId();
	}
}
