/*
 * Plots the negative volume index of the selected price source and volume, with one level at 0.
 * datetime is used without a shift, pairing each value with the bar at the same index.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

import java.awt.Color;

class NegativeVolumeIndex extends SS {
  private static String iname = "Negative Volume Index";

  NegativeVolumeIndex(ChartState state) {
    super(state);
    hr = new float[1];
    hr[0] = 0;
    names = new String[1];
    names[0] = iname;
    name = iname;
    values = new float[1][];
    colors = new Color[1];
    colors[0] = Color.red;
    lineStyles = new int[1];
    lineStyles[0] = 0;
  }

  public void compute() {
    int[] vol = state.getData().getVolume();
    values[0] = F.nvi(Source.getSource(state, sourceField), vol);
    datetime = state.getData().getDatetime();
  }

  public int getId() {
    return IndicatorType.NVI.getIndicatorId();
  }
}
