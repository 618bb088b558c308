/*
 * Computes the accumulation/distribution series from high, low, close and volume under a fixed
 * name, with no period setting.
 */
package charts.plots;

import charts.ChartState;

class AccumDistrib extends S {

    AccumDistrib(ChartState state) {
        super(state);
        hr = new float[1];
        hr[0] = 0;
        names = new String[1];
        names[0] = "Accumulation/Distribution";
        name = "Accumulation/Distribution";
    }

	@Override
	public void compute() {
        datetime = state.getData().getDatetime();
        float[] h = state.getData().getHigh();
        float[] l = state.getData().getLow();
        float[] c = state.getData().getClose();
        int[] vol = state.getData().getVolume();
        // datetime keeps its full length here, unlike the period-based plots that shift it.
        values[0] = F.ad(h, l, c, vol);
	}

	@Override
	public int getId() {
		return IndicatorType.AD.getIndicatorId();
	}
    
    
}
