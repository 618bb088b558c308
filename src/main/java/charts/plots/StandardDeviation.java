/*
 * Computes a rolling standard deviation of the selected source series (field 0 and 14 bars by
 * default), then matches the date axis to the result and relabels the plot, for example "Standard
 * Deviation(<source>,14)".
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

/**
 * Standard Deviation
 */
class StandardDeviation extends SPS {
  /** Indicator name */
  private static String iname = "Standard Deviation";

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  StandardDeviation(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = iname;
    name = iname;
    period = 14;
    sourceField = 0;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    values[0] = F.stdev(Source.getSource(state, sourceField), period);
    datetime = state.getData().getDatetime();
    // The result can be shorter than the price series. With 100 dates and 87 values, n is 13, and
    // that offset goes to F.shift.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    name = String.format("%s(%s,%d)", iname, Source.getName(sourceField), period);
    names[0] = name;
  }

  @Override
  public int getId() {
    return IndicatorType.STDEV.getIndicatorId();
  }

}
