/*
 * Computes a volatility line using only the high and low arrays, controlled by an averaging length
 * and a rate-of-change length, and draws a horizontal reference line at 0. edit lets the user
 * change both lengths, the line color and style, and the reference-line color, which apply on the
 * next compute.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

/**
 * Volatility (Chakin's).
 */
class Volatility extends IndicatorPlot {
  /**
   * The length shown as "Moving Average" in the dialog, 10 by default.
   */
  protected int period = 10;
  /**
   * The length shown as "Rate of Change" in the dialog, 8 by default.
   */
  protected int mom = 8;
  /** Indicator name */
  private String iname = "Volatility (Chakin's)";

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  Volatility(ChartState state) {
    super(state);
    name = iname;
    names = new String[1];
    values = new float[1][];
    colors = new Color[1];
    colors[0] = Color.red;
    lineStyles = new int[1];
    hr = new float[1];
    hr[0] = 0;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    // The label is built from the current lengths before computing, for example "Volatility
    // (Chakin's)(10,8)".
    name = String.format("%s(%d,%d)", iname, period, mom);
    names[0] = name;
    float[] h = state.getData().getHigh();
    float[] l = state.getData().getLow();
    values[0] = F.vol(h, l, period, mom);
    datetime = state.getData().getDatetime();
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
  }

  /**
   * Edit indicator parameters.
   * 
   * @return true if parameters were edited
   */
  @Override
  public boolean edit() {
    String[] labels = {"Moving Average", "Rate of Change", "Line Color", "Line Style",
        "Horizontal Lines"};
    Object[] values = {new Integer(period), new Integer(mom), colors[0],
        new Integer(lineStyles[0]), ruleColor};

    // A negative result means cancel, and the old settings are kept. Otherwise the entries are
    // read back by position.
    PDialog dlg = new PDialog("PPCLC", labels, values, state, name);
    dlg.Show();
    if (dlg.getResult() < 0) {
      return false;
    }

    period = (Integer) values[0];
    mom = (Integer) values[1];
    colors[0] = (Color) values[2];
    lineStyles[0] = (Integer) values[3];
    ruleColor = (Color) values[4];

    return true;
  }

  @Override
  public int getId() {
    return IndicatorType.VOL.getIndicatorId();
  }
}
