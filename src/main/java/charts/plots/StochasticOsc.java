/*
 * Computes a stochastic oscillator from high, low and close using a K period and a slowing length,
 * and adds a signal line that is a moving average of the oscillator. The dates are trimmed
 * separately for the main line and the signal. edit changes the lengths, colors, styles and
 * reference-line color, which take effect on the next compute.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

/**
 * Stochastic Oscillator
 *
 */
class StochasticOsc extends IndicatorPlot {
  /** K period */
  private int kperiod = 5;
  /** K slowing */
  private int kslowing = 3;
  /** D period */
  private int dperiod = 3;
  /** D method */
  private int method = MA.SMA;
  /** Indicator name */
  private String iname = "Stochastic Oscillator";

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  StochasticOsc(ChartState state) {
    super(state);
    names = new String[1];
    values = new float[1][];
    colors = new Color[1];
    lineStyles = new int[1];
    colors[0] = Color.red;
    // The two horizontal reference levels are 80 and 20. The dialog's "Horizontal Lines" entry
    // edits only their color (ruleColor), not these levels.
    hr = new float[2];
    hr[0] = 80;
    hr[1] = 20;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    name = String.format("%s(%d,%d)", iname, kperiod, kslowing);
    names[0] = name;
    datetime = state.getData().getDatetime();
    float[] high = state.getData().getHigh();
    float[] low = state.getData().getLow();
    float[] close = state.getData().getClose();
    int[] vol = state.getData().getVolume();
    values[0] = F.stoch(high, low, close, kperiod, kslowing);

    // signal
    sigDateTime = datetime;
    // sigDateTime still holds the untrimmed dates, so the main line and the signal each get their
    // own offset.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    // The signal averages the oscillator output over dperiod. It is not computed from raw prices.
    signal = F.mov(values[0], vol, dperiod, method);
    n = sigDateTime.length - signal.length;
    sigDateTime = F.shift(sigDateTime, n);
    sigName = String.format("%s(%d,%s)", iname, dperiod, MA.getMethodName(method));
  }

  /**
   * Edit indicator parameters.
   * 
   * @return true if parameters were edited
   */
  @Override
  public boolean edit() {
    String[] labels =
        {"%K Period", "%K Slowing", "Line Color", "Line Style", "Horizontal Lines", "%D Period",
            "Method", "Line Color", "Line Style"};
    Object[] values =
        {new Integer(kperiod), new Integer(kslowing), colors[0], new Integer(lineStyles[0]),
            ruleColor, new Integer(dperiod), new Integer(method), sigColor, new Integer(sigStyle)};

    // One descriptor character per field, matching the nine labels and values in order.
    PDialog dlg = new PDialog("PPCLCPMCL", labels, values, state, name);
    dlg.Show();
    // If the dialog is cancelled (negative result), nothing below runs and no setting changes.
    if (dlg.getResult() < 0) {
      return false;
    }

    // Values come back by position. Index 4 is the rule color, so the color and style slots for
    // the signal line are 7 and 8.
    kperiod = (Integer) values[0];
    kslowing = (Integer) values[1];
    colors[0] = (Color) values[2];
    lineStyles[0] = (Integer) values[3];
    ruleColor = (Color) values[4];
    dperiod = (Integer) values[5];
    method = (Integer) values[6];
    sigColor = (Color) values[7];
    sigStyle = (Integer) values[8];

    return true;
  }

  @Override
  public int getId() {
    return IndicatorType.STOCH.getIndicatorId();
  }
}
