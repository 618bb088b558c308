package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.Plotter;
import charts.Source;

/**
 * Time Series Forecast
 */
class TimeSeriesForecast extends SPS {
  /** Indicator name */
  private static String iname = "Time Series Forecast";
  /** Indicator values */
  private float[] dv;

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  TimeSeriesForecast(ChartState state) {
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
    // dv holds the unscaled forecast, and the tooltip reads it even when comparing plots
    // percentages.
    dv = F.tsfo(Source.getSource(state, sourceField), period);
    float[] c = state.getData().getClose();
    datetime = state.getData().getDatetime();
    int n = datetime.length;
    // The n > 0 check keeps c[0] from failing on empty data. The base is the first close, not the
    // selected source.
    if (comparing && n > 0) {
      float[] v = new float[dv.length];
      float b = c[0];
      for (int i = 0; i < v.length; i++) {
        // Percent change from the base, e.g. b = 40 and dv = 42 give 5. A zero base gives infinity
        // or NaN.
        v[i] = (dv[i] - b) * 100 / b;
      }
      values[0] = v;
    } else {
      values[0] = dv;
    }
    // Both branches give an array the length of dv, so the offset is the same.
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
    // The index comes from values[0], which has the same length as dv.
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
    return IndicatorType.TSFO.getIndicatorId();
  }
}
