/*
 * Plots parabolic SAR from high and low as dots; step and maximum acceleration are set through
 * edit. compute keeps the raw result in dv for tooltips. It puts the plotted series in values[0],
 * rescaled to a percent change from the first close when comparing, and then shifts datetime to
 * the result's length.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.PDialog;
import charts.Plotter;

import java.awt.Color;
import java.awt.Graphics2D;

class ParabolicSAR extends IndicatorPlot {
  private double step;
  private double maf;
  private static String iname = "Parabolic SAR";
  private float[] dv;

  ParabolicSAR(ChartState state) {
    super(state);
    // The float literals widen to doubles a little off 0.02 and 0.2; the name format rounds them
    // to four places, e.g. Parabolic SAR(0.0200,0.2000).
    step = 0.02F;
    maf = 0.2F;
    values = new float[1][];
    names = new String[1];
    name = iname;
    colors = new Color[1];
    colors[0] = Color.red;
    lineStyles = new int[1];
    lineStyles[0] = 0;
  }

  public void compute() {
    datetime = state.getData().getDatetime();
    float[] high = state.getData().getHigh();
    float[] low = state.getData().getLow();
    float[] c = state.getData().getClose();
    // The maximum is passed before the step, and both are narrowed back to float.
    dv = F.sar(high, low, (float) maf, (float) step);

    // centerize it when is comparing
    int n = datetime.length;
    // With no bars the rescaling is skipped; e.g. base 10 and SAR 9.5 give (9.5 - 10) * 100 / 10 =
    // -5.
    if (comparing && n > 0) {
      float[] v = new float[dv.length];
      float b = c[0];
      for (int i = 0; i < v.length; i++)
        v[i] = (dv[i] - b) * 100 / b;
      values[0] = v;
    } else
      values[0] = dv;
    // Shift datetime by the number of bars the result is short, so each dot sits on its own bar.
    n = datetime.length - dv.length;
    datetime = F.shift(datetime, n);
    name = String.format("%s(%.4f,%.4f)", iname, step, maf);
    names[0] = name;
  }

  public boolean edit() {
    String[] labels = new String[]{"Step", "Maximum", "Line Color"};
    Object[] values = new Object[]{new Double(step), new Double(maf), colors[0]};

    PDialog dlg = new PDialog("DDC", labels, values, state, name);
    dlg.Show();

    if (dlg.getResult() < 0)
      return false;
    else {
      step = ((Double) values[0]).doubleValue();
      maf = ((Double) values[1]).doubleValue();
      colors[0] = (Color) values[2];
      return true;
    }
  }

  public void draw(Plotter plotter, Graphics2D g) {
    // Drawn as dots rather than a line; hit testing still uses values[0].
    plotter.Dots(g, ts, values[0], colors[0]);
  }

  public String getToolTip(Plotter plotter, int x, int y) {
    int p = plotter.hit(ts, values[0], x, y);
    if (p < 0)
      return null;
    String tv = names[0];
    tv += "#Date: " + ChartTime.dateString(datetime[p]);
    // The tooltip shows the unscaled SAR value even in comparing mode.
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
    return IndicatorType.SAR.getIndicatorId();
  }
}
