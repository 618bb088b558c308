/*
 * Computes a rolling standard error of the selected source series over a period that starts at 3.
 * It then matches the dates to the result length and rebuilds the label from the source name and
 * the period.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

/**
 * Standard Error
 */
class StandardError extends SPS {
  /** Indicator name */
  private static String iname = "Standard Error";

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  StandardError(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = iname;
    name = iname;
    period = 3;
    sourceField = 0;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    values[0] = F.sterr(Source.getSource(state, sourceField), period);
    datetime = state.getData().getDatetime();
    // The offset has to be taken after values[0] is reassigned, because it depends on the new
    // result length.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    name = String.format("%s(%s,%d)", iname, Source.getName(sourceField), period);
    names[0] = name;
  }

  @Override
  public int getId() {
    return IndicatorType.STERR.getIndicatorId();
  }
}
