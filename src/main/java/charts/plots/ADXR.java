/*
 * Computes the directional movement ADXR series from high, low and close over a period, 14 by
 * default, and names it with the period used.
 */
package charts.plots;

import charts.ChartState;

/**
 * Directional Movement ADXR
 */
class ADXR extends SP {

    private static String iname = "Directional Movement ADXR";
    public ADXR(ChartState state) {
        super(state);
        
        hr = new float[1];
        hr[0] = 0;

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
        values[0] = F.adxr(h, l, c, period);
        // n is the length difference between timestamps and result, e.g. 100 - 86 = 14, and
        // F.shift's result replaces datetime.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
        name = String.format("%s(%d)", iname, period);
        names[0] = name;
    }

	@Override
	public int getId() {
		return IndicatorType.DMADXR.getIndicatorId();
	}
}
