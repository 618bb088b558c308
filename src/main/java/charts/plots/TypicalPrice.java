package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.Plotter;

/**
 * Typical Price
 *
 */
class TypicalPrice extends S {
  /** Indicator values */
  private float[] dv;

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  TypicalPrice(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = "Typical Price";
    name = "Typical Price";
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    datetime = state.getData().getDatetime();
    float[] h = state.getData().getHigh();
    float[] l = state.getData().getLow();
    float[] c = state.getData().getClose();
    // dv keeps the raw prices, and the tooltip reads dv, so it shows the price even while
    // comparing.
    dv = F.typical(h, l, c);

    // datetime is not shifted here, and the tooltip indexes datetime and dv with the same p.
    int n = datetime.length;
    // The n > 0 check keeps c[0] from failing on an empty series.
    if (comparing && n > 0) {
      float[] v = new float[dv.length];
      float b = c[0];
      for (int i = 0; i < v.length; i++) {
        // Percent from the first close, e.g. b = 20 and dv = 21 give 5. A zero first close gives
        // infinity or NaN.
        v[i] = (dv[i] - b) * 100 / b;
      }
      values[0] = v;
    } else {
      values[0] = dv;
    }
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
    return IndicatorType.TP.getIndicatorId();
  }
}
