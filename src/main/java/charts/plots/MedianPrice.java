/*
 * Plots the midpoint of high and low for each bar, rescaled to a percent change from the first
 * close when comparing.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.Plotter;

class MedianPrice extends S {
  private float[] dv;

  MedianPrice(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = "Median Price";
    name = "Median Price";
  }

  public void compute() {
    datetime = state.getData().getDatetime();
    float[] h = state.getData().getHigh();
    float[] l = state.getData().getLow();
    float[] c = state.getData().getClose();
    // dv keeps the unscaled values so the tooltip can report prices even in comparing mode.
    dv = F.mp(h, l);
    // centerize it when is comparing
    int n = datetime.length;
    // With empty data the rescaling is skipped, so c[0] is never read on an empty array; e.g. base
    // 40 and median 42 give (42 - 40) * 100 / 40 = 5.
    if (comparing && n > 0) {
      float[] v = new float[dv.length];
      float b = c[0];
      for (int i = 0; i < v.length; i++)
        v[i] = (dv[i] - b) * 100 / b;
      values[0] = v;
    } else
      values[0] = dv;
  }

  public String getToolTip(Plotter plotter, int x, int y) {
    // Hit tests use the plotted values[0], while the value shown in the tooltip comes from dv.
    int p = plotter.hit(ts, values[0], x, y);
    if (p < 0)
      return null;
    String tv = names[0];
    tv += "#Date: " + ChartTime.dateString(datetime[p]);
    tv += "#Value: " + String.format("%.2f", dv[p]);
    return tv;
  }

  public int hit(Plotter plotter, int x, int y) {
    int p = plotter.hit(ts, values[0], x, y);
    if (p < 0)
      return -1;
    return 0;
  }

  public int getId() {
    return IndicatorType.MP.getIndicatorId();
  }
}
