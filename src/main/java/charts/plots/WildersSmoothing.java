package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.Plotter;
import charts.Source;

/**
 * Wilder's Smoothing
 */
class WildersSmoothing extends SPS {
  /** Indicator name */
  private String iname = "Wilder's Smoothing";
  /** Indicator values */
  private float[] dv;

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  WildersSmoothing(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = iname;
    name = iname;
    period = 14;
    sourceField = 0;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    datetime = state.getData().getDatetime();
    float[] c = state.getData().getClose();
    // dv stays unscaled so the tooltip reports the smoothed level itself.
    dv = F.wilders(Source.getSource(state, sourceField), period);
    int n = datetime.length;
    // The n > 0 check keeps c[0] from failing on empty data. The base is always the first close,
    // whatever the source.
    if (comparing && n > 0) {
      float[] v = new float[dv.length];
      float b = c[0];
      for (int i = 0; i < v.length; i++) {
        // Percent change from the base, e.g. b = 80 and dv = 84 give 5. A zero base gives infinity
        // or NaN.
        v[i] = (dv[i] - b) * 100 / b;
      }
      values[0] = v;
    } else {
      values[0] = dv;
    }
    // v and dv have the same length, so the offset does not depend on the branch.
    n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    name = String.format("%s(%s,%d)", iname, Source.getName(sourceField), period);
    names[0] = name;
  }

  @Override
  public String getToolTip(Plotter plotter, int x, int y) {
    /** index corresponding to the x coordinate */
    int p = plotter.hit(ts, values[0], x, y);
    /** if cursor is not over this plot */
    if (p < 0) {
      return null;
    }

    String tv = names[0];
    tv += "#Date: " + ChartTime.dateString(datetime[p]);
    // p indexes values[0], whose length equals that of dv.
    tv += "#Value: " + String.format("%.2f", dv[p]);

    return tv;
  }

  /**
   * Check whether the X,Y coordinates are over this indicator plot.
   * 
   * @param plotter Plotter
   * @param x X coordinate
   * @param y Y coordinate
   * @return 0 when it hits this plot, -1 otherwise
   */
  @Override
  public int hit(Plotter plotter, int x, int y) {
    /** index corresponding to the x coordinate */
    int p = plotter.hit(ts, values[0], x, y);
    /** if cursor is not over this plot */
    if (p < 0) {
      return -1;
    }
    return 0;
  }

  @Override
  public int getId() {
    return IndicatorType.WILDERS.getIndicatorId();
  }
}
