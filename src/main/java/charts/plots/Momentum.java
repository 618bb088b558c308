/*
 * Computes momentum of the selected price source over period bars (12 on source 0 by default) and
 * shifts datetime to match the shorter result.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

class Momentum extends SPS {
  private static String iname = "Momentum";

  Momentum(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = iname;
    name = iname;
    period = 12;
    sourceField = 0;
    // Two levels, 100 and 0, are stored in hr for the base class.
    hr = new float[2];
    hr[0] = 100;
    hr[1] = 0;
  }

  public void compute() {
    values[0] = F.mo(Source.getSource(state, sourceField), period);

    // Align with time series
    datetime = state.getData().getDatetime();
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);

    // The name includes the source name and the period, so the legend follows edits on the next
    // compute.
    name = String.format("%s(%s,%d)", iname, Source.getName(sourceField), period);
    names[0] = name;
  }

  public int getId() {
    return IndicatorType.MO.getIndicatorId();
  }
}
