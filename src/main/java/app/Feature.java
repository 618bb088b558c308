/*
 * Optional features an entitlement can unlock, each tied to the name used in the feature control
 * file; fromStringCode maps a name back to its constant.
 */
package app;

import org.apache.commons.lang3.StringUtils;

public enum Feature {

	EXPORT_TO_EXCEL("ExportToExcel"),
	DDE_ASSISTANT("DDE Assistant"),
	TOP_COMMODITIES("Top Commodities"),
	VIEW_TRADES("View Trades"),
	VIEW_QUOTES("View Quote"),
	DERIVATIVE_CHAIN("Derivative chain"),
	ALERTS("Alerts"),
	SCANNER("Scanner"),
	SPREAD_WATCH("RalveRel"),
	DOWNLOAD_HISTORY("DownloadHistory"),
	CONTINUOUS_CHART("Continuous Chart"),
	SEASONAL_CHART("Seasonal Chart"),
	CONTRACT_CHART("Contract Chart"),
	SPREAD_CHART("Spread Chart"),
	OPTION_CHAIN("Option Chain");
	
	private String featureName;
	
	
	private Feature(String featureName) {
		this.featureName = featureName;
	}
	
	@Override
	public String toString() {
		return featureName;
	}
	
	public String getFeatureName() {
		return featureName;
	}
	
	/**
	 * Exact, case-sensitive match; an unknown or null code returns null, which updatedata skips.
	 */
	static Feature fromStringCode(String code) {
		for(Feature f : values()) {
			if(StringUtils.equals(f.featureName, code)) {
				return f;
			}
		}
		return null;
	}

}
