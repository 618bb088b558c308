/*
 * Computes the Chande momentum oscillator of a selectable source field over a period, 20 by
 * default, and names it with both source and period.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

/**
 * Chande Momentum Oscillator
 * 
 */
class ChandeMomOsc extends SPS {
    private static String iname = "Chande Momentum Oscillator";

    ChandeMomOsc(ChartState state) {
        super(state);

        names = new String[1];

        name = iname;
        names[0] = iname;
        period = 20;
        sourceField = 0;
        
        hr = new float[3];        
        hr[0] = -50;
        hr[1] = 0;
        hr[2] = 50;
    }

	@Override
	public void compute() {
        values[0] = F.cmo(Source.getSource(state, sourceField), period);

        datetime = state.getData().getDatetime();
        // n is the timestamp count minus the result count, and F.shift's result replaces datetime.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);

        name = String.format("%s(%s,%d)", iname, Source.getName(sourceField), period);
        names[0] = name;
	}

	@Override
	public int getId() {
		return IndicatorType.CMO.getIndicatorId();
	}
}
