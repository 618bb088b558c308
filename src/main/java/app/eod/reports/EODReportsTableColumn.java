/*
 * Defines every column a report table can show, as header text, the name of a public no-argument
 * getter on CommodityEODReportData, and a width passed to the table. Each constant builds one
 * FieldAwareComparator from its getter name when the enum is loaded. EODReportsTable reads values
 * through the getter name and sorts through that comparator.
 */
package app.eod.reports;

import java.lang.reflect.InvocationTargetException;
import java.util.Comparator;

import org.apache.commons.lang3.builder.CompareToBuilder;

//! Represents the various columns that can be displayed
public enum EODReportsTableColumn {
	/**
	 * Each getter name must match a public no-argument method exactly. A mismatch makes
	 * comparisons return 0 and makes getColValue throw, which render turns into a blank cell.
	 */
	REPORT_DATE("ReportDate","getReportDate", 100),
	COMMODITY_TOKEN("Token", "getCommodityToken",50),
	COMMODITY_NAME("Commodity", "getCommodityName",75),
	LAST_CLOSE("L.Cls", "getLastClose",50),
	FIFTYTWO_HIGH("New 52WKH", "getFiftyTwoWeekHigh",50),
	FIFTYTWO_LO("New 52WKL", "getFiftyTwoWeekLow",50),
	AVG_VOL("AverageVol", "getAverageVolume",50),
	LAST_VOL("LastVol", "getLastVolume",50),
	UV_FACTOR("UVFactor", "getUvFactor",50),
	RESLVL1("Res Lvl 1", "getResistanceLevel1",50),
	RESLVL2("Res Lvl 2", "getResistanceLevel2",50),
	SUPLVL1("Sup Lvl 1", "getSupportLevel1",50),
	SUPLVL2("Sup Lvl 2", "getSupportLevel2",50),
	ONEYR_CLOSE("1YR Close", "getOneYearClose",50),
	GAIN("Gain", "getGain",50),
	ONEYR_HIGH("1YR High", "getOneYearHigh",50),
	DISCOUNT("Discount", "getDiscount",50),
	
	PRE_DAYHIGH("P.Day High", "getPreDayHigh",50),
	PRE_WEEKHIGH("P.Week High", "getPreWeekHigh",50),
	PRE_MONTHHIGH("P.Month High", "getPreMonthHigh",50),
	PRE_QUATERHIGH("P.Quater High", "getPreQuaterHigh",50),
	
	PRE_DAYLOW("P.Day Low", "getPreDayLow",50),
	PRE_WEEKLOW("P.Week Low", "getPreWeekLow",50),
	PRE_MONTHLOW("P.Month Low", "getPreMonthLow",50),
	PRE_QUATERLOW("P.Quater Low", "getPreQuaterLow",50),
	
	SEVENDAY_CLOSE("7Day Cls", "getSevenDayClose",50),
	SEVENDAY_CHG("7Day Chg%", "getSevenDayChg",50),
	
	ONEWEEK_CLOSE("1 Week Cls", "getOneWeekClose",50),
	ONEWEEK_CHG("1 Week Chg%", "getOneWeekReturn",50),
	
	TWODCLS("-2D Cls", "getTwoDayClose",50),
	TWODCHG("-2D Chg%", "getTwoDayChg",50),
	
	LASTFUT_OI("L.FutOI", "getLastFutOI",50),
	TWODLASTFUT_OI("-2D FutOI", "getTwoDayLastFutOI",50),
	TWODLASTFUT_OICHG("-2D FutOI Chg%", "getTwoDayLastFutOIChg",50),
	
	;
	
	private EODReportsTableColumn(String columnName, String commodityEODReportDataMethodName, int colWidth) {
		this.columnName = columnName;
		this.commodityEODReportDataMethodName = commodityEODReportDataMethodName;
		// One comparator is built per constant and shared by every table that uses the column.
		effectiveComparator = new FieldAwareComparator(commodityEODReportDataMethodName);
		this.colWidth = colWidth;
	}
	
	public String getColumnName() {
		return columnName;
	}
	
	public int getColumnWidth() {
		return colWidth;
	}
	
	public String getEffectiveCommodityEODReportDataMethodName() {
		return commodityEODReportDataMethodName;
	}
	
	public Comparator<CommodityEODReportData> getColumnComparator() {
		return effectiveComparator;
	}

	/**
	 * The rows compared must not be null, since invoking a getter on null throws
	 * NullPointerException, which none of these catches handles.
	 */
	private final class FieldAwareComparator implements Comparator<CommodityEODReportData> {
		private final String methodNameToUseForComparison;
		public FieldAwareComparator(String methodNameToUseForComparison) {
			this.methodNameToUseForComparison = methodNameToUseForComparison;
		}
		@Override
		public int compare(CommodityEODReportData fst, CommodityEODReportData scd) {
			try {
				Object o1 = CommodityEODReportData.class.getMethod(methodNameToUseForComparison).invoke(fst);
				Object o2 = CommodityEODReportData.class.getMethod(methodNameToUseForComparison).invoke(scd);
				// CompareToBuilder treats null as smaller than any value and needs the two results
				// to be mutually Comparable. For example, Doubles 9.0 and 12.5 give a negative
				// result, so 9.0 sorts first.
				return new CompareToBuilder().append(o1, o2).toComparison();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			// Any reflective failure is logged and the pair counts as equal, so a stable sort
			// leaves such rows in their existing relative order.
			return 0;
		}
	}
	
	@Override
	public String	toString() { return getColumnName(); }
	
	private final String 					columnName;
	private final String 					commodityEODReportDataMethodName;
	private final Comparator<CommodityEODReportData> 	effectiveComparator;
	private final int colWidth;
}
