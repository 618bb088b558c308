/*
 * Holds commodity end-of-day reports in two static maps: one from report date in milliseconds to
 * the tokens registered on it, and one from token to its latest report. Registration fills both
 * maps. The date map feeds the list of available dates. The token map feeds the per-report-type
 * query, which keeps only reports whose shown numeric columns all hold a usable value. The column
 * set comes from whichever of four report-type classes the caller passes.
 */
package app.eod.reports;

import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class CommodityEODReportsDataInventory {

	private static final Long2ObjectOpenHashMap<IntArrayList> reportDateToCommodityTokensMap = new Long2ObjectOpenHashMap<IntArrayList>();

	private static final Int2ObjectOpenHashMap<CommodityEODReportData> commodityTokenToReportDataMap = new Int2ObjectOpenHashMap<CommodityEODReportData>();
	
	
	/**
	 * The filter skips name, token and date columns, so they never exclude a report.
	 */
	private static final EODReportsTableColumn[] columnTypesToIgnoreWhenComparing = new EODReportsTableColumn[] {
		EODReportsTableColumn.COMMODITY_NAME, EODReportsTableColumn.COMMODITY_TOKEN,
		EODReportsTableColumn.REPORT_DATE };

	/**
	 * Allows the supplied <code>CommodityEODReportData</code> object to be
	 * registered with the instance.
	 * 
	 * @param reportData
	 *            the <code>CommodityEODReportData</code> object to be
	 *            registered with the instance.
	 * @return the <code>CommodityEODReportData</code> previously registered
	 *         for the same commodity, or <code>null</code> if there was none.
	 */
	public static final CommodityEODReportData registerCommodityEODReportData(
			final CommodityEODReportData reportData) {

		if (null == reportData)
			return null;

		// Assumes a non-null report date; the builder's build returns null without one, and the
		// check above turns that into a no-op.
		final long date = reportData.getReportDate().getTime();
        
		if (!reportDateToCommodityTokensMap.containsKey(date))
			reportDateToCommodityTokensMap.put(date, new IntArrayList());

		// Tokens are appended without a duplicate check. Registering the same commodity twice on
		// one date lists it twice. Re-registering it under a new date leaves it listed under the
		// old date as well.
		reportDateToCommodityTokensMap.get(date).add(reportData.getCommodityToken());
		
		// Keyed only by token, so the newest report replaces the older one whatever its date.
		return commodityTokenToReportDataMap.put(reportData.getCommodityToken(), reportData);
	}

	/**
	 * Allows to check if a report for the given commodity has been
	 * registered.
	 * 
	 * @param commodityToken
	 *            the commodityToken to check.
	 * @return if a report for the given commodity has been registered.
	 */
	public static final boolean isRegistered(int commodityToken) {
		return commodityTokenToReportDataMap.containsKey(commodityToken);
	}
	
	
		static final CommodityEODReportData[] getAllRegistedCommodityEODReportsByDataType(Object dataType) {

		EODReportsTableColumn columnTypes[] = null;
		ArrayList<CommodityEODReportData> reports = new ArrayList<CommodityEODReportData>();
		
		 // Any other dataType, including null, leaves columnTypes null and yields an empty array.
		 if (dataType instanceof CommodityEODReportsDataType){
		    	columnTypes = ( (CommodityEODReportsDataType)dataType).getEffectiveColumns();
		    }else if(dataType instanceof PreviousHighReportsDataType){
		    	columnTypes = ( (PreviousHighReportsDataType)dataType).getEffectiveColumns();
		    }else if(dataType instanceof PreviousLowReportsDataType){
		    	columnTypes = ( (PreviousLowReportsDataType)dataType).getEffectiveColumns();
		    }else   if (dataType instanceof TwoDayPriceOI){
		    	columnTypes = ( (TwoDayPriceOI)dataType).getEffectiveColumns();
		    }
		   
			
		 // Collections2.filter returns a lazy view; addAll copies the matching reports at this
		 // moment.
		 if (columnTypes != null && columnTypes.length > 0)
				reports.addAll(Collections2.filter(
				commodityTokenToReportDataMap.values(),
						new ReportsFilterPredicate(dataType)));
		 
			
		
		return reports.toArray(new CommodityEODReportData[0]);
	}
	
	static String[] getAllAvaibleDatesWithEODReports(){
		return getAllAvaibleDatesWithEODReports("dd-MMM-yyyy");
	}
	
	private static String[] getAllAvaibleDatesWithEODReports(final String dateFormat){
		SimpleDateFormat dateFormatParser = new SimpleDateFormat(dateFormat);
		// Keys come from a hash set, so dates come out in no fixed order. There is one string per
		// distinct millisecond value, so two timestamps on the same day produce the same string
		// twice.
		LongSet dateTokens = reportDateToCommodityTokensMap.keySet();
		ArrayList<String> dates = new ArrayList<String>(dateTokens.size());
		for(long date : dateTokens)
			dates.add(dateFormatParser.format(new Date(date))); 
		return dates.toArray(new String[0]);
	}
	
	
	private static final class ReportsFilterPredicate implements
			Predicate<CommodityEODReportData> {
		private EODReportsTableColumn effectiveCols[];

		private ReportsFilterPredicate(Object dataType) {
			
			if(dataType instanceof CommodityEODReportsDataType){
				effectiveCols = ( (CommodityEODReportsDataType)dataType).getEffectiveColumns();
			}else  if( dataType instanceof PreviousHighReportsDataType){
				effectiveCols = ( (PreviousHighReportsDataType)dataType).getEffectiveColumns();
			}else if(dataType instanceof PreviousLowReportsDataType){
				effectiveCols = ( (PreviousLowReportsDataType)dataType).getEffectiveColumns();
			}else  if(dataType instanceof TwoDayPriceOI){
				effectiveCols = ( (TwoDayPriceOI)dataType).getEffectiveColumns();
			}
		
		}

		@Override
		public boolean apply(CommodityEODReportData data) {

			boolean shouldConsider = true;

			// An unrecognised dataType leaves effectiveCols null, which rejects every report.
			if (effectiveCols == null || effectiveCols.length == 0)
				return false;

			for (EODReportsTableColumn column : this.effectiveCols) {
				// Columns that are being displayed should always be considered.
				// Hence, it needs to be ignored in here.
				if (ArrayUtils.contains(columnTypesToIgnoreWhenComparing,
						column))
					continue;

				String methodnameToInvoke = column
						.getEffectiveCommodityEODReportDataMethodName();
				try {
					// Looks up a public no-argument getter by the column's method name and turns
					// its result into a string, with null becoming "".
					String value = ObjectUtils.toString(CommodityEODReportData.class.getMethod(methodnameToInvoke)
							.invoke(data), "");
					// Once false, the flag stays false; the loop still invokes the remaining
					// getters, but && skips the parsing. A value that does not parse as a float
					// counts as -1 and passes. Example: getGain returning 0.0 gives "0.0", parsed
					// as 0.0f, so the report is dropped.
					shouldConsider = shouldConsider
							&& NumberUtils.toFloat(value, -1.0f) != -99999.0f
							&& NumberUtils.toFloat(value, -1.0f) != -9999.0f
							&& NumberUtils.toFloat(value, -1.0f) != 0.0f;
				} catch (IllegalArgumentException e) {
					// Any reflection failure, such as a method name with no matching getter, drops
					// the report after printing the stack trace.
					e.printStackTrace();
					shouldConsider = false;
				} catch (SecurityException e) {
					e.printStackTrace();
					shouldConsider = false;
				} catch (IllegalAccessException e) {
					e.printStackTrace();
					shouldConsider = false;
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					shouldConsider = false;
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
					shouldConsider = false;
				}

			}
			return shouldConsider;
		}
	}
}
