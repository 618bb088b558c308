/*
 * Computes the rate of change of volume, over 12 bars by default and in points when method is 0,
 * then matches the dates to the result and builds the label from the period and the mode.
 */
package charts.plots;

import charts.ChartState;

/**
 * Volume Rate of Change.
 *
 */
class VolumeROC extends SROC {
  /** Indicator name */
  private static String iname = "Volume ROC";

  /**
   * Constructor
   * 
   * @param state Chart state
   */
  VolumeROC(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = iname;
    name = iname;
    period = 12;
    method = 0;
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    values[0] = F.roc(state.getData().getVolume(), period, method);
    datetime = state.getData().getDatetime();
    int n = datetime.length - values[0].length;
    datetime = F.shift(datetime, n);
    // Any method other than 0 is labeled Percent, for example "Volume ROC(12,Percent)".
    name = String.format("%s(%d,%s)", iname, period, method == 0 ? "Points" : "Percent");
    names[0] = name;
  }

  @Override
  public int getId() {
    return IndicatorType.VROC.getIndicatorId();
  }
}
