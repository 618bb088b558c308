/*
 * Computes an Aroon Up series from highs and an Aroon Down series from lows over one shared
 * period, 14 by default, and shows them as two lines.
 */
package charts.plots;

import charts.ChartState;

import java.awt.Color;

/**
 * Aroon Up & Down
 * 
 */
class Aroon extends SP {

    private static String iname = "Aroon";

    Aroon(ChartState state) {
        super(state);
        
        name = "Aroon";
        hr = new float[2];

        hr[0] = 30;
        hr[1] = 70;

        names = new String[2];
        name = iname;
        values = new float[2][];
        
        colors = new Color[2];
        colors[0] = Color.red;
        colors[1] = Color.red;
        
        lineStyles = new int[2];
        lineStyles[0] = 0;
        lineStyles[1] = 1;

        period = 14;
    }

	@Override
	public void compute() {
        // Down always copies Up's color, and XOR 1 flips the low bit of Up's style so the two
        // lines differ, e.g. style 0 gives 1 and 2 gives 3.
        colors[1] = colors[0];
        lineStyles[1] = lineStyles[0] ^ 1;
        
        name = String.format("Aroon(%d)", period);
        names[0] = String.format("Aroon Up(%d)", period);
        names[1] = String.format("Aroon Down(%d)", period);
        
        values[0] = F.aroonup(state.getData().getHigh(), period);
        values[1] = F.aroondown(state.getData().getLow(), period);

        datetime = state.getData().getDatetime();
        // Only the Up series' length sets the shift count.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
	}

	@Override
	public int getId() {
		return IndicatorType.AROON.getIndicatorId();
	}
}
