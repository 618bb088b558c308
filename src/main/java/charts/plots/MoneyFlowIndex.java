/*
 * Computes the money flow index from high, low, close and volume over period bars, 14 by default,
 * and stores levels 20 and 80 in hr.
 */
package charts.plots;

import charts.ChartState;

class MoneyFlowIndex extends SP {
  private static String iname = "Money Flow Index";

  MoneyFlowIndex(ChartState state) {
    super(state);
    names = new String[1];
    name = iname;
    names[0] = iname;
    period = 14;
    hr = new float[2];
    hr[0] = 20;
    hr[1] = 80;
  }

  public void compute() {
    datetime = state.getData().getDatetime();
    float[] h = state.getData().getHigh();
    float[] l = state.getData().getLow();
    float[] c = state.getData().getClose();
    int[] v = state.getData().getVolume();
    values[0] = F.mfi(h, l, c, v, period);

    // Align with time series
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);

    name = String.format("%s(%d)", iname, period);
    names[0] = name;
  }

  public int getId() {
    return IndicatorType.MFI.getIndicatorId();
  }
}
