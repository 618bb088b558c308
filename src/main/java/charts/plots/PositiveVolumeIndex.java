package charts.plots;

import charts.ChartState;
import charts.Source;

import java.awt.Color;

/**
 * Positive Volume Index. Rules: PVI = previous PVI if the current value of the 
 * volume index is equal to or less than its value one period ago. When the 
 * current value of the volume index is greater than its value one period  ago,
 * then the PVI = previous PVI + (((new close - old close) / old close) * 
 * previous PVI)
 *
 */
class PositiveVolumeIndex extends SS {
    
    private static String iname = "Positive Volume Index";
    
    PositiveVolumeIndex(ChartState state) {
        super(state);
        // This is a single horizontal rule at 0. A non-empty hr also adds the Horizontal Lines
        // option in edit.
        hr = new float[1];
        hr[0] = 0.0f;
        names = new String[1];
        names[0] = iname;
        name = iname;
                       
        values = new float[1][];
        colors = new Color[1];
        colors[0] = Color.red;
        
        lineStyles = new int[1];
        lineStyles[0] = 0; // solid line
    }
    
    @Override
    public void compute() {
        int[] vol = state.getData().getVolume();
        // The source series is picked by sourceField and paired with volume. Unlike most
        // indicators here, datetime is not shifted.
        values[0] = F.pvi(Source.getSource(state, sourceField), vol);
        datetime = state.getData().getDatetime();       
    }
    
    public int getId() {
        return IndicatorType.PVI.getIndicatorId();
    }
}
