/*
 * Computes the Aroon oscillator from highs and lows over a period, 14 by default, as one red line
 * labelled with that period.
 */
package charts.plots;

import charts.ChartState;

import java.awt.Color;

/**
 * Aroon Oscillator
 * 
 */
class AroonOsc extends SP {

    private static String iname = "Aroon Osc."; 

    AroonOsc(ChartState state) {
        super(state);
        hr = new float[1];
        hr[0] = 0;
        names = new String[1];

        name = iname;
        values = new float[1][];
        colors = new Color[1];
        colors[0] = Color.red;
        lineStyles = new int[1];
        lineStyles[0] = 0;
        period = 14;
    }

	@Override
	public void compute() {
        name = String.format("Aroon Osc.(%d)", period);
        // names[0] is first filled here, so it is null before the first compute.
        names[0] = name;

        float[] high = state.getData().getHigh();
        float[] low = state.getData().getLow();

        values[0] = F.aroonOsc(high, low, period);
        datetime = state.getData().getDatetime();
        // e.g. 100 timestamps and 86 values give n = 14, and F.shift's result replaces datetime.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
	}

	@Override
	public int getId() {
		return IndicatorType.AROONOSC.getIndicatorId();
	}
}
