/*
 * Downloads a comma-separated end-of-day report from a URL and turns each commodity row into a
 * CommodityEODReportData, collected into an immutable set. WebReader feeds the lines one at a time
 * to a LineProcessor whose state lasts across calls. The first line gives the report date, and
 * each later row is stamped with it. Rows that are too short, or whose first field is not a
 * commodity known to SymbolsInventory, are skipped.
 */
package app.eod.reports;

import com.google.common.collect.ImmutableSet;
import com.google.common.io.LineProcessor;

import io.WebReader;

import java.io.IOException;
import java.text.ParseException;
import java.util.Collection;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.SymbolsInventory;

public class UrlBasedCommodityEODReporDataCacheBuilder 
{

	private static final Logger logger = LoggerFactory.getLogger(UrlBasedCommodityEODReporDataCacheBuilder.class);
	
	public Collection<CommodityEODReportData> parseAndGetCommodityEODReports(final String reportUrl) throws IOException
	{
		// A blank or null URL returns an empty set without reading anything.
		if (StringUtils.isBlank(reportUrl)){
			logger.warn("A valid EOD reports url must be specified");
			return ImmutableSet.of();
		}
		
		final LineProcessor<Collection<CommodityEODReportData>> lineProcessor = new LineProcessor<Collection<CommodityEODReportData>>(){

			private ImmutableSet.Builder<CommodityEODReportData> builder = new ImmutableSet.Builder<CommodityEODReportData>();
			int lineNum = 1;
			// Starts as the current time so rows still get a date when the header line cannot be
			// parsed.
			private Date reportdate = new Date();
			
			@Override
			public Collection<CommodityEODReportData> getResult() {
				return builder.build();
			}

			@Override
			public boolean processLine(String line) throws IOException {
				// Only the first line is read as a date, in yyyyMMdd form after trimming. A parse
				// failure is logged and the default date is kept.
				if (lineNum == 1) {
					try{
						reportdate = DateUtils.parseDate(StringUtils.trim(line), "yyyyMMdd");	
					}catch (ParseException ex) {
						logger.error("Unable to parse date from line. Will default to current date", ex);
					}
				}else{
					// StringUtils.split treats adjacent commas as one separator, so empty fields
					// are dropped and later values shift to lower indices.
					final String [] parts = StringUtils.split(line,',');
					// At least 28 fields are needed because the builder reads indices 0 through
					// 27. A non-numeric field makes Float.valueOf or Double.valueOf throw
					// NumberFormatException, which is not caught here.
					if (parts.length > 27 && SymbolsInventory.isCommodity(parts[0])) {
						final CommodityEODReportData reportForCommodity = new CommodityEODReportData.CommodityEODReportDataBuilder().withDate(reportdate).withCommodity(SymbolsInventory.getCommodityTokenFromCommodityName(parts[0])).
								withLastClose(Float.valueOf(parts[1])).
								withFiftyTwoWeekHigh(Float.valueOf(parts[2])). 
								withFiftyTwoWeekLow(Float.valueOf(parts[3])).
								withAverageVolume(Double.valueOf(parts[4])).
								withLastVolume(Double.valueOf(parts[5])).
								withUVFactor(Float.valueOf(parts[6])).
								withResistanceLevel1(Float.valueOf(parts[7])).
								withResistanceLevel2(Float.valueOf(parts[8])).
								withSupportLevel1(Float.valueOf(parts[9])). 
								withSupportLevel2(Float.valueOf(parts[10])).
								withOneYearClose(Float.valueOf(parts[11])). 
								withGain(Float.valueOf(parts[12])).
								withOneYearHigh(Float.valueOf(parts[13])).
								withDiscount(Float.valueOf(parts[14])).
								withPreDayHigh(Float.valueOf(parts[15])).
								withPreWeekHigh(Float.valueOf(parts[16])).
								withPreMonthHigh(Float.valueOf(parts[17])).
								withPreQuaterHigh(Float.valueOf(parts[18])).
								withPreDayLow(Float.valueOf(parts[19])).
								withPreWeekLow(Float.valueOf(parts[20])).
								withPreMonthLow(Float.valueOf(parts[21])).
								withPreQuaterLow(Float.valueOf(parts[22])).
								withSevenDayClose(Float.valueOf(parts[23])).
								withsevenDayChg().
								withOneWeekclose(Float.valueOf(parts[24])).
								withOneWeekReturn().
								withTwoDayClose(Float.valueOf(parts[25])).
								withTwoDayChg().
								withLastFutOI(Double.valueOf(parts[26])).
								withTwoDayLastFutOI(Double.valueOf(parts[27])).
								withTwoDayLastFutOIChg().
								build();
								// ImmutableSet.Builder.add rejects null, so this check keeps a
								// null row out. A row equal to one already added is kept only
								// once.
								if (reportForCommodity != null) {
									builder.add(reportForCommodity);
								}
					}
				}
				lineNum++;
				// Returning true tells the reader to continue, so every line is processed.
				return true;
			}
			
		};
		return WebReader.readUrlAndGetReponseContentLinesFromUrl(reportUrl, lineProcessor);
	}
}
