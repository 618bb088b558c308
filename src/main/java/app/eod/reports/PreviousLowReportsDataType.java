/*
 * Lists the four previous-low sub-reports offered for the BPL report. Each has the combo label
 * that toString returns and columns that differ only in their last low column.
 */
package app.eod.reports;

import static app.eod.reports.EODReportsTableColumn.*;

import org.apache.commons.lang3.ArrayUtils;

enum PreviousLowReportsDataType {
	PREDAYL("P.Day Low", COMMODITY_NAME, LAST_CLOSE, PRE_DAYLOW),
	PREWEEKL("P.WeekLow", COMMODITY_NAME,  LAST_CLOSE, PRE_WEEKLOW),
	PREMONTHL("P.Month Low", COMMODITY_NAME,  LAST_CLOSE, PRE_MONTHLOW),
	PREQUATERL("P.Quater Low", COMMODITY_NAME,  LAST_CLOSE, PRE_QUATERLOW);
	
	
	private final String dataName;
	private final EODReportsTableColumn[] effectiveColumns;

	private PreviousLowReportsDataType(String dataName, final EODReportsTableColumn...effectiveColumns)
	{
		this.dataName = dataName;
		this.effectiveColumns = effectiveColumns;
	}

	@Override
	public String toString()
	{
		return dataName;
	}

	/**
	 * Hands out a copy, or an empty array when none was set, so the constant's own columns stay
	 * unchanged.
	 */
	public EODReportsTableColumn[] getEffectiveColumns()
	{
		return (effectiveColumns == null) ? new EODReportsTableColumn[] {} : ArrayUtils.
				clone(effectiveColumns);
	}

	/**
	 * This order is the combo box order. PREDAYL comes first, matching the table default the view
	 * sets for BPL.
	 */
	public static PreviousLowReportsDataType[] getPreviousLowValuesToDisplay()
	{
		return new PreviousLowReportsDataType[]{PREDAYL, PREWEEKL, PREMONTHL, PREQUATERL};
	}
}
