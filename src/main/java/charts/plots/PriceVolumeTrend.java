/*
 * Plots a price volume trend over the chosen source field and the volume, with one horizontal line
 * at zero.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

import java.awt.Color;

class PriceVolumeTrend extends SS {
    private static String iname = "Price Volume Trend";
    
    PriceVolumeTrend(ChartState state) {
        super(state);
        names = new String[1];
        names[0] = iname;
        name = iname;

        values = new float[1][];
        colors = new Color[1];
        colors[0] = Color.red;

        lineStyles = new int[1];
        lineStyles[0] = 0; // solid line

        hr = new float[1];
        hr[0] = 0.0f;
    }
    
    @Override
    public void compute() {
        final int[] vol = state.getData().getVolume();        
        values[0] = F.pvt(Source.getSource(state, sourceField), vol);
        datetime = state.getData().getDatetime();
        // Unlike the other indicators here, the dates are moved by a fixed 1, not by a difference
        // in lengths.
        datetime = F.shift(datetime, 1); // shift right by 1
    }
    
    public int getId() {
        return IndicatorType.PVT.getIndicatorId();
    }
}
