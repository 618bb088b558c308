/*
 * A configurable moving-average line over a selected price source, with volume also passed to
 * F.mov. compute keeps the unscaled average in dv for tooltips. It puts the plotted series in
 * values[0], rescaled to a percent change from the first close when comparing. edit reads period,
 * method, source, color and line style from a dialog, and the new settings apply on the next
 * compute.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.PDialog;
import charts.Plotter;
import charts.Source;

import java.awt.Color;

public class MovingAverage extends IndicatorPlot {
  private int period;
  private int method;
  private int source;
  private static String iname = "Moving Average";
  private float[] dv;

  public MovingAverage(ChartState state) {
    super(state);
    values = new float[1][];
    names = new String[1];
    period = 25;
    method = MA.SMA;
    source = 0;
    name = iname;
    colors = new Color[1];
    colors[0] = Color.red;
    lineStyles = new int[1];
    lineStyles[0] = 0;
  }

  /**
   * Changes only the settings; call compute afterwards to rebuild the series and the name.
   */
  public void setPeriodAndColor(int p, Color c) {
    period = p;
    colors[0] = c;
  }

  public void compute() {
    datetime = state.getData().getDatetime();
    int[] vol = state.getData().getVolume();
    dv = F.mov(Source.getSource(state, source), vol, period, method);

    // centerize it when is comparing
    float[] c = state.getData().getClose();
    int n = datetime.length;
    if (comparing && n > 0) {
      float[] v = new float[dv.length];
      float b = c[0];
      // e.g. a base close of 20 and an average of 21 give (21 - 20) * 100 / 20 = 5.
      for (int i = 0; i < v.length; i++)
        v[i] = (dv[i] - b) * 100 / b;
      values[0] = v;
    } else
      values[0] = dv;

    // Align with time series
    n = datetime.length - dv.length;
    datetime = F.shift(datetime, n);

    // The name lists the source name, period and method name, so the legend reflects the current
    // settings.
    name = String.format("%s(%s,%d,%s)", iname, Source.getName(source), period, MA.getMethodName(method));
    names[0] = name;
  }

  public boolean edit() {
    String[] labels = new String[]{"Period", "Method", "Price Field", "Line Color", "Line Style"};
    Object[] values = new Object[]{new Integer(period), new Integer(method), new Integer(source), colors[0], new
            Integer(lineStyles[0])};

    // Slots are read back in the order of the labels array; on a negative result nothing is copied
    // back.
    PDialog dlg = new PDialog("PMSCL", labels, values, state, name);
    dlg.Show();

    if (dlg.getResult() < 0)
      return false;
    else {
      period = ((Integer) values[0]).intValue();
      method = ((Integer) values[1]).intValue();
      source = ((Integer) values[2]).intValue();
      colors[0] = (Color) values[3];
      lineStyles[0] = ((Integer) values[4]).intValue();
      return true;
    }
  }

  public String getToolTip(Plotter plotter, int x, int y) {
    int p = plotter.hit(ts, values[0], x, y);
    if (p < 0)
      return null;
    String tv = names[0];
    // The hit is tested against the plotted series, but the reported value is the unscaled
    // average.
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
    return IndicatorType.MOV.getIndicatorId();
  }
}
