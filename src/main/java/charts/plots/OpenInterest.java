/*
 * Shows open interest per bar as blue bars instead of a line. compute converts the integer
 * open-interest series to floats so it fits values[0], and edit changes only the bar color.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;
import charts.Plotter;

import java.awt.Color;
import java.awt.Graphics2D;

class OpenInterest extends IndicatorPlot {

  OpenInterest(ChartState state) {
    super(state);
    values = new float[1][];
    colors = new Color[1];
    colors[0] = Color.blue;
    names = new String[1];
    names[0] = "Open Interest";
    name = "Open Interest";
  }

  public boolean edit() {
    String[] labels = new String[]{"Line Color"};
    // A cancelled dialog copies nothing back, leaving colors[0] as it was.
    Object[] values = new Object[]{cloneColor(colors[0])};

    PDialog dlg = new PDialog("C", labels, values, state, name);
    dlg.Show();
    if (dlg.getResult() < 0)
      return false;
    else {
      colors[0] = (Color) values[0];
      return true;
    }
  }

  public void compute() {
    datetime = state.getData().getDatetime();
    int v[] = state.getData().getOI();
    float v1[] = new float[v.length];
    // Each int converts to a float exactly up to 2^24; larger counts may round.
    for (int i = 0; i < v.length; i++)
      v1[i] = v[i];
    values[0] = v1;
  }

  public void draw(Plotter plotter, Graphics2D g) {
    plotter.drawBars(g, ts, values[0], colors[0]);
  }

  public int getId() {
    return IndicatorType.OI.getIndicatorId();
  }
}
