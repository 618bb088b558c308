/*
 * Computes the vertical horizontal filter of the selected source series over 20 bars by default,
 * then matches the dates to the result length and relabels the plot with the source name and the
 * period.
 */
package charts.plots;

import charts.ChartState;
import charts.Source;

/**
 * Vertical Horizontal Filter.
 *
 */
class VerticalHorizontalFilter extends SPS {
  /** Indicator name */
  private String iname = "Vertical Horizontal Filter";

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  VerticalHorizontalFilter(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = iname;
    name = iname;
    period = 20;
    sourceField = 0;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    values[0] = F.vhf(Source.getSource(state, sourceField), period);
    datetime = state.getData().getDatetime();
    // Any bars the filter does not produce show up as a positive n. With 100 dates and 80 values,
    // n is 20.
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    name = String.format("%s(%s,%d)", iname, Source.getName(sourceField), period);
    names[0] = name;
  }

  @Override
  public int getId() {
    return IndicatorType.VHF.getIndicatorId();
  }
}
