/*
 * Computes the mass index of high and low over period bars, 5 by default, and puts the period into
 * its displayed name on each compute.
 */
package charts.plots;

import charts.ChartState;

class MassIndex extends SP {
  private static String iname = "Mass Index";

  MassIndex(ChartState state) {
    super(state);
    names = new String[1];
    name = iname;
    names[0] = iname;
    period = 5;
  }

  public void compute() {
    float[] h = state.getData().getHigh();
    float[] l = state.getData().getLow();
    values[0] = F.mass(h, l, period);

    // Align with time series
    datetime = state.getData().getDatetime();
    // The result can be shorter than the bars; e.g. 100 bars and 90 values give n = 10, and
    // datetime is shifted by 10 so each value pairs with its bar.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);

    name = String.format("%s(%d)", iname, period);
    names[0] = name;
  }

  public int getId() {
    return IndicatorType.MASS.getIndicatorId();
  }
}
