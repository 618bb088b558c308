/*
 * Plots the performance of the selected price source with one level at 0. datetime is shifted by
 * however many bars the result is short, so each value pairs with its bar; e.g. 100 bars with 99
 * values shift it by 1.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

import java.awt.Color;

class Performance extends SS {
  private static String iname = "Performance";

  Performance(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = iname;
    name = iname;
    values = new float[1][];
    colors = new Color[1];
    colors[0] = Color.red;
    lineStyles = new int[1];
    lineStyles[0] = 0;
    hr = new float[1];
    hr[0] = 0;
  }

  public void compute() {
    values[0] = F.per(Source.getSource(state, sourceField));
    datetime = state.getData().getDatetime();
    // trim it first day which is useless
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
  }

  public int getId() {
    return IndicatorType.PER.getIndicatorId();
  }
}
