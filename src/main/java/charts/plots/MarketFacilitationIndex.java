/*
 * Plots the market facilitation index computed from high, low and volume as one series. datetime
 * is used without a shift, so each value is paired with the bar at the same index.
 */
package charts.plots;

import charts.ChartState;

class MarketFacilitationIndex extends S {

  MarketFacilitationIndex(ChartState state) {
    super(state);
    names = new String[1];
    names[0] = "Market Facilitation Index";
    name = "Market Facilitation Index";
  }

  public void compute() {
    datetime = state.getData().getDatetime();
    float[] h = state.getData().getHigh();
    float[] l = state.getData().getLow();
    int[] vol = state.getData().getVolume();
    values[0] = F.marketfacindex(h, l, vol);
  }

  public int getId() {
    return IndicatorType.MFACINDEX.getIndicatorId();
  }
}
