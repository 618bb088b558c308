/*
 * Plots on balance volume of the selected price source against volume as one red line.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

import java.awt.Color;

class OnBalanceVolume extends SS {
  private static String iname = "On Balance volume";

  OnBalanceVolume(ChartState state) {
    super(state);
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
    // Unlike the other indicators here, the shift is a fixed 1 rather than a length difference, so
    // values and dates line up only when the result has one value fewer than the bars.
    values[0] = F.obv(Source.getSource(state, sourceField), vol);
    datetime = state.getData().getDatetime();
    // On balance volume has no value for the first day.
    datetime = F.shift(datetime, 1);
  }

  public int getId() {
    return IndicatorType.OBV.getIndicatorId();
  }
}
