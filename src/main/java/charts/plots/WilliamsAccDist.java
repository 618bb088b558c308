/*
 * Computes Williams' accumulation/distribution from high, low and close, shows a zero reference
 * line, and pairs the result with the date array shifted by one.
 */
package charts.plots;

import charts.ChartState;

/**
 * Williams' Accumulation/Distribution
 *
 */
class WilliamsAccDist extends S {
  /**
   * Constructor
   * 
   * @param state Chart state
   */
  WilliamsAccDist(ChartState state) {
    super(state);
    hr = new float[1];
    hr[0] = 0;
    names = new String[1];
    names[0] = "Williams' Acc/Dist";
    name = "Williams' Acc/Dist";
  }

  /**
   * Compute the indicator.
   */
  @Override
  public void compute() {
    datetime = state.getData().getDatetime();
    float[] h = state.getData().getHigh();
    float[] l = state.getData().getLow();
    float[] c = state.getData().getClose();
    values[0] = F.willa(h, l, c);
    // The offset here is a fixed 1, not derived from the result length as in the other indicators
    // in this package.
    datetime = F.shift(datetime, 1);
  }

  @Override
  public int getId() {
    return IndicatorType.WILLA.getIndicatorId();
  }

}
