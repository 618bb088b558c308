/*
 * Defines the report kinds offered for commodities, each pairing a display label with the ordered
 * columns its table shows. EODReportsTable uses toString as the table title and
 * getEffectiveColumns to build its columns, so a column's position here is its index in that
 * table. getEODReportsDataTypeValuesToDisplay gives, in a fixed order, the kinds meant to be
 * offered.
 */
package app.eod.reports;

import org.apache.commons.lang3.ArrayUtils;

//! Represents the various data types that has to be shown for commodities in EOD reports
/**
 * This enum represents the various data types that will be used to provide different reports for the set of Registered Commodities.
 * 
 */
public enum CommodityEODReportsDataType  {
	/**
	 * UNKNOWN passes no columns, so its varargs array is empty rather than null, and a table for
	 * it has zero columns.
	 */
	UNKNOWN("Unknown"), 
	WKH("52 Week High", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.FIFTYTWO_HIGH), 
	WKL("52 Week Low", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.FIFTYTWO_LO), 
	UV("Unusual Volume", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.AVG_VOL, EODReportsTableColumn.LAST_VOL, EODReportsTableColumn.UV_FACTOR), 
	RSL("Breached RES LVL", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.RESLVL1, EODReportsTableColumn.RESLVL2), 
	SPL("Breached SUP LVL", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.SUPLVL1, EODReportsTableColumn.SUPLVL2), 
	/**
	 * For BLB, BRB, COC and WKR the fourth column must stay at index 3: EODReportsTable appends
	 * "%" to column 3 of these kinds and colours it by index alone, so reordering would mark a
	 * different column.
	 */
	BLB("1YR Best", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.ONEYR_CLOSE, EODReportsTableColumn.GAIN), 
	BRB("1YR Worst", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.ONEYR_HIGH, EODReportsTableColumn.DISCOUNT), 
	APH("Above Previous High", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.PRE_DAYHIGH),
	BPL("Below Previous Low", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.PRE_DAYLOW, EODReportsTableColumn.PRE_WEEKLOW, EODReportsTableColumn.PRE_MONTHLOW, EODReportsTableColumn.PRE_QUATERLOW), 
	COC("Consistent Climbers", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.SEVENDAY_CLOSE, EODReportsTableColumn.SEVENDAY_CHG),
	WKR("Weekly Returns", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.ONEWEEK_CLOSE, EODReportsTableColumn.ONEWEEK_CHG),
	TOC("2 Day Price OI Chg", EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.LAST_CLOSE, EODReportsTableColumn.TWODCLS, EODReportsTableColumn.TWODCHG, EODReportsTableColumn.LASTFUT_OI, EODReportsTableColumn.TWODLASTFUT_OI, EODReportsTableColumn.TWODLASTFUT_OICHG)
	;
	
	/**
	 * The varargs columns are stored as given, and their order is the display order.
	 */
	private CommodityEODReportsDataType(String dataName, EODReportsTableColumn... effectiveColumns) {
		this.dataName = dataName;
		this.effectiveColumns = effectiveColumns;
	}

	public boolean isUnknown() {
		return UNKNOWN == this;
	}

	public boolean isNotUnknown() {
		return !isUnknown();
	}

	@Override
	public String toString() {
		return dataName;
	}
	
	public EODReportsTableColumn[] getEffectiveColumns() {
		// A clone is returned, so a caller that sorts or edits the array cannot change the columns
		// every user of the constant shares. The null branch yields an empty array.
		return effectiveColumns == null ? new EODReportsTableColumn[0] : ArrayUtils.clone(effectiveColumns);
	}
	
	static CommodityEODReportsDataType[] getEODReportsDataTypeValuesToDisplay() {
		// UNKNOWN is left out, and a new array is built on each call.
		return new CommodityEODReportsDataType[] { WKH, WKL, UV, RSL, SPL, BLB, BRB, APH, BPL,COC, WKR, TOC }; 
	}
	
	private final String dataName;
	private final EODReportsTableColumn[] effectiveColumns;
}
