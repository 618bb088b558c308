/*
 * Computes the Chaikin A/D oscillator from high, low, close and volume under a fixed name, with no
 * period setting.
 */
package charts.plots;

import charts.ChartState;

class ChaikinAccDistOsc extends S {
    ChaikinAccDistOsc(ChartState state) {
        super(state);
        hr = new float[1];
        hr[0] = 0;
        names = new String[1];
        names[0] = "Chaikin A/D Oscillator";
        name = "Chaikin A/D Oscillator";
    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();
        float[] h = state.getData().getHigh();
        float[] l = state.getData().getLow();
        float[] c = state.getData().getClose();
        int[] vol = state.getData().getVolume();
        values[0] = F.co(h, l, c, vol);
        // The shift count is fixed at 9 rather than taken from the result's length.
        datetime = F.shift(datetime, 9);
    }

	@Override
	public int getId() {
		return IndicatorType.CO.getIndicatorId();
	}
}
