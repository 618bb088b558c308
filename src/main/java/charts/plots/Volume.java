/*
 * Plots raw trading volume as bars. compute copies the integer volume array into a float series in
 * values[0]. draw passes that series to the plotter's bar routine instead of drawing a line. edit
 * changes only the bar color.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;
import charts.Plotter;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Volume
 */
class Volume extends IndicatorPlot {
  /**
   * Constructor
   * 
   * @param state Chart state
   */
  public Volume(ChartState state) {
    super(state);
    values = new float[1][];
    colors = new Color[1];
    colors[0] = Color.blue;
    names = new String[1];
    names[0] = "Volume";
    name = "Volume";
  }

  /**
   * Edit indicator parameters.
   * 
   * @return true if parameters were edited
   */
  @Override
  public boolean edit() {
    String[] labels = {"Line Color"};
    // colors[0] is replaced only after the dialog is confirmed.
    Object[] values = {cloneColor(colors[0])};

    PDialog dlg = new PDialog("C", labels, values, state, name);
    dlg.Show();
    if (dlg.getResult() < 0) {
      return false;
    }

    colors[0] = (Color) values[0];

    return true;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    datetime = state.getData().getDatetime();
    // The float copy has the same length as the date array, so unlike the other indicators no date
    // shift is needed.
    int[] v = state.getData().getVolume();
    /** volume values as floats */
    float[] v1 = new float[v.length];
    for (int i = 0; i < v.length; i++) {
      v1[i] = (float) v[i];
    }
    values[0] = v1;
  }

  /**
   * Draw the indicator plot.
   */
  @Override
  public void draw(Plotter plotter, Graphics2D g) {
    // Drawn as bars over ts in the single configured color.
    plotter.drawBars(g, ts, values[0], colors[0]);
  }

  @Override
  public int getId() {
    return IndicatorType.VOLUME.getIndicatorId();
  }
}
