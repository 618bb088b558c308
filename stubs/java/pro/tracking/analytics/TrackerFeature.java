/*
 * Stand-in for the analytics library's feature names (pro.tracking.analytics), which is not
 * in this repository: the features the program reports usage of.
 */
package pro.tracking.analytics;

public enum TrackerFeature {
	VIEW_TRADES, CONTINUOUS_CHART, SEASONAL_CHART, CONTRACT_CHART, SPREAD_CHART, VIEW_QUOTES,
	DERIVATIVE_CHAIN, TOP_COMMODITIES, ALERTS, SCANNER, SPREAD_WATCH
}
