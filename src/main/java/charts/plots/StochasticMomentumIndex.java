/*
 * Builds a stochastic momentum index from high, low and close using a K period and two smoothing
 * lengths, plus a signal line that is a moving average of the index itself. compute reads the
 * chart data, fills values[0] and signal, and gives each its own date axis. edit shows a parameter
 * dialog and, when confirmed, stores the new settings for the next compute call.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

/**
 * Stochastic Momentum Index
 */
class StochasticMomentumIndex extends IndicatorPlot {
  /** K period */
  private int kperiod = 5;
  /** K smoothing */
  private int ksmooth = 3;
  /** D smoothing */
  private int dsmooth = 3;
  /** D period */
  private int dperiod = 3;
  /** D method */
  private int method = MA.SMA;
  /** Indicator name */
  private String iname = "Stochastic Momentum Index";

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  StochasticMomentumIndex(ChartState state) {
    super(state);
    names = new String[1];
    values = new float[1][];
    colors = new Color[1];
    lineStyles = new int[1];
    colors[0] = Color.red;
    name = iname;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    name = String.format("%s(%d,%d,%d)", iname, kperiod, ksmooth, dsmooth);
    names[0] = name;
    datetime = state.getData().getDatetime();
    float[] high = state.getData().getHigh();
    float[] low = state.getData().getLow();
    float[] close = state.getData().getClose();
    int[] vol = state.getData().getVolume();
    values[0] = F.stochmomentum(high, low, close, kperiod, ksmooth, dsmooth);

    // signal
    sigDateTime = datetime;
    // sigDateTime was captured before this trimming, so the signal's offset below is measured
    // against the full date array rather than the shortened one.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    // The signal is derived from the index values, not from prices, over dperiod with the chosen
    // method. The volume array is passed along to F.mov.
    signal = F.mov(values[0], vol, dperiod, method);
    n = sigDateTime.length - signal.length;
    sigDateTime = F.shift(sigDateTime, n);
    // The signal label shows the D period and the method name, while the main label shows the K
    // settings.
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
        {"%K Period", "Smoothing", "Double Smoothing", "Line Color", "Line Style", "%D Period",
            "Method", "Line Color", "Line Style"};
    Object[] values =
        {new Integer(kperiod), new Integer(ksmooth), new Integer(dsmooth), colors[0],
            new Integer(lineStyles[0]), new Integer(dperiod), new Integer(method), sigColor,
            new Integer(sigStyle)};

    // The descriptor string has one character per field, in the same order as labels and values.
    // Keep all three in step when adding or removing a field.
    PDialog dlg = new PDialog("PPPCLPMCL", labels, values, state, name);
    dlg.Show();
    // A negative result means the dialog was cancelled, so every parameter stays as it was.
    if (dlg.getResult() < 0) {
      return false;
    }

    // Edited entries are read back from the same values array by position, so these indexes must
    // match the order of the labels above.
    kperiod = (Integer) values[0];
    ksmooth = (Integer) values[1];
    dsmooth = (Integer) values[2];
    colors[0] = (Color) values[3];
    lineStyles[0] = (Integer) values[4];
    dperiod = (Integer) values[5];
    method = (Integer) values[6];
    sigColor = (Color) values[7];
    sigStyle = (Integer) values[8];

    return true;
  }

  @Override
  public int getId() {
    return IndicatorType.SMI.getIndicatorId();
  }
}
