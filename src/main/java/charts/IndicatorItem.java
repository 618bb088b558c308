package charts;

import charts.plots.IndicatorType;

/**
 * A menu entry for an indicator: its caption and its type.
 */
public class IndicatorItem {
	private String name;
	private IndicatorType type;

	public IndicatorItem(String name, IndicatorType type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getID() {
		return type.getIndicatorId();
	}
}
