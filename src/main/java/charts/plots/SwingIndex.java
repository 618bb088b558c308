package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

/**
 * Swing & Accumulated Swing Index
 */
class SwingIndex extends IndicatorPlot {
  /** Limit Move parameter */
  private float lmove = 3;
  /** false for swing index, true for accumulated swing index */
  private boolean accum;
  /** Indicator name */
  private String iname;

  /**
   * Constructor
   * 
   * @param state Chart state
   * @param accum false for swing index, true for accumulated swing index
   */
  SwingIndex(ChartState state, boolean accum) {
    super(state);
    this.accum = accum;
    // accum is fixed at construction, so one instance never switches between the plain and the
    // accumulated form.
    iname = accum ? "Acc/Swing Index" : "Swing Index";
    hr = new float[] {0};
    names = new String[1];
    name = iname;
    values = new float[1][];
    colors = new Color[1];
    colors[0] = Color.red;
    lineStyles = new int[1];
    lineStyles[0] = 0;
    lmove = 3;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    datetime = state.getData().getDatetime();
    float[] o = state.getData().getOpen();
    float[] h = state.getData().getHigh();
    float[] l = state.getData().getLow();
    float[] c = state.getData().getClose();
    if (accum) {
      values[0] = F.aswing(o, h, l, c, lmove);
    } else {
      values[0] = F.swing(o, h, l, c, lmove);
    }
    // n counts timestamps with no value, and is 0 when the lengths match.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    // %f prints six decimals, e.g. the default gives "Swing Index(3.000000)".
    name = String.format("%s(%f)", iname, lmove);
    names[0] = name;
  }

  /**
   * Edit indicator parameters.
   * 
   * @return true if parameters were edited
   */
  @Override
  public boolean edit() {
    String[] labels = {"Limit Move", "Line Color", "Line Style", "Horizontal Lines"};
    // Limit Move goes to the dialog boxed as a Double. The four entries follow the label order and
    // the four format characters.
    Object[] values = {new Double((double) lmove), colors[0], new Integer(lineStyles[0]), ruleColor};

    PDialog dlg = new PDialog("DCLC", labels, values, state, name);
    dlg.Show();
    if (dlg.getResult() < 0) {
      return false;
    }

    // Narrowing back to float can drop digits that float cannot hold.
    lmove = (float) ((Double) values[0]).doubleValue();
    colors[0] = (Color) values[1];
    lineStyles[0] = (Integer) values[2];
    ruleColor = (Color) values[3];

    return true;
  }

  @Override
  public int getId() {
    return IndicatorType.SWING.getIndicatorId();
  }
}
