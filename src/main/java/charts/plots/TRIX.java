/*
 * Computes TRIX of the selected source series with a default period of 12, matches the date axis
 * to the output length, and names the plot after the source and the period.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

/**
 * TRIX
 */
class TRIX extends SPS {
  /** Indicator name */
  private static String iname = "TRIX";

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  public TRIX(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = iname;
    name = iname;
    period = 12;
    sourceField = 0;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    values[0] = F.trix(Source.getSource(state, sourceField), period);
    datetime = state.getData().getDatetime();
    // For example, 200 dates and 165 values give n = 35, the leading offset passed to F.shift.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    name = String.format("%s(%s,%d)", iname, Source.getName(sourceField), period);
    names[0] = name;
  }

  @Override
  public int getId() {
    return IndicatorType.TRIX.getIndicatorId();
  }
}
