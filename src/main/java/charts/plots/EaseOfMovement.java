/*
 * Plots Ease of Movement from high, low and volume, smoothed over a 14-bar default period with the
 * moving-average method held by SPM, and aligns the dates to the output length.
 */
package charts.plots;

import charts.ChartState;

class EaseOfMovement extends SPM {
    private String iname = "Ease of Movement";

    EaseOfMovement(ChartState state) {
        super(state);
        names = new String[1];
        names[0] = iname; // must come before compute()
        name = iname;
        period = 14;
        hr = new float[1];
        hr[0] = 0.0f;
    }

    @Override
    public void compute() {
        // The label shows both the period and the smoothing method's name.
        name = String.format("%s(%d,%s)", iname, period, MA.getMethodName(method));
        names[0] = name; // need it here as well
        float[] h = state.getData().getHigh();
        float[] l = state.getData().getLow();
        int[] v = state.getData().getVolume();
        values[0] = F.emv(h,l,v,period,method);
        datetime = state.getData().getDatetime();
        // align shorter size arrays
        int n = datetime.length - values[0].length;
        // Dates are read after F.emv so their excess over the output length can be passed to
        // F.shift.
        datetime = F.shift(datetime, n);
    }
	@Override
	public int getId(){
		return IndicatorType.EMV.getIndicatorId();
	}
}
