/*
 * Computes a short/long period oscillator of either volume or close price, chosen at construction.
 * compute passes the series to F.oscv or F.oscp together with both periods, the average method and
 * dmethod, then shifts datetime to the result's length. edit updates these settings and rebuilds
 * the displayed name, which compute does not change.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;

import java.awt.Color;

class Oscillator extends IndicatorPlot {
  private int speriod;
  private int lperiod;
  protected int method;
  private int dmethod;
  private boolean volume;
  private String iname;

  Oscillator(ChartState state, boolean volume) {
    super(state);
    speriod = 4;
    lperiod = 20;
    method = 0;
    dmethod = 0;
    this.volume = volume;
    names = new String[1];
    colors = new Color[1];
    colors[0] = Color.red;
    // The volume flag picks both the label and, in compute, which series is used.
    iname = volume ? "Volume Osc." : "Price Osc.";
    name = iname;
    lineStyles = new int[1];
    lineStyles[0] = 0;
    hr = new float[1];
    hr[0] = 0;
    values = new float[1][];
  }

  public void compute() {
    datetime = state.getData().getDatetime();
    int vol[] = state.getData().getVolume();
    // In the volume case vol is passed twice, as the input series and as the volume.
    if (volume)
      values[0] = F.oscv(vol, vol, speriod, lperiod, method,
          dmethod);
    else {
      values[0] = F.oscp(state.getData().getClose(), vol,
          speriod, lperiod, method, dmethod);
    }
    // e.g. 100 bars with 81 values give n = 19, the shift applied to datetime.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
  }

  public boolean edit() {
    String[] labels = new String[]{"Short Period", "Long Period", "Method", "Method", "Line Color", "Line Style",
            "Horizontal Lines"};
    Object[] values = new Object[]{new Integer(speriod), new Integer(lperiod), new Integer(method), new Integer
            (dmethod), colors[0], new Integer(lineStyles[0]), ruleColor};
    // On success each slot is copied back by position, so the labels, the values and the format
    // string must stay in the same order.
    PDialog dlg = new PDialog("PPM$CLC", labels, values, state, name);
    dlg.Show();

    if (dlg.getResult() < 0)
      return false;
    else {
      speriod = ((Integer) values[0]).intValue();
      lperiod = ((Integer) values[1]).intValue();
      method = ((Integer) values[2]).intValue();
      dmethod = ((Integer) values[3]).intValue();
      colors[0] = (Color) values[4];
      lineStyles[0] = ((Integer) values[5]).intValue();
      ruleColor = (Color) values[6];
      // dmethod 0 is shown as Points and any other value as Percent; with the defaults the name is
      // Price Osc.(4,20,M,Points), where M is the name of method 0.
      names[0] = String.format("%s(%d,%d,%s,%s)", iname,
          speriod, lperiod, MA.getMethodName(method), dmethod == 0
              ? "Points"
              : "Percent");
      name = names[0];
      return true;
    }
  }

  public int getId() {
    return IndicatorType.OSCP.getIndicatorId();
  }
}
