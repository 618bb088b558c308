package app.eod.reports;

import java.util.Date;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;

import symbols.SymbolsInventory;

/**
 * Public no-argument getters here can be called by name through reflection when reports are
 * filtered, so renaming one must be matched in any column that returns that name.
 */
public class CommodityEODReportData {

	private Date reportDate = null;

	private int commodityToken = -1;

	private float lastClose, fiftyTwoWeekHigh, fiftyTwoWeekLow;

	private double averageVolume, lastVolume;

	private float uvFactor,resistanceLevel1,resistanceLevel2,supportLevel1,supportLevel2;
	
	private float oneYearClose, gain,oneYearHigh;

	private float discount,preDayHigh, preWeekHigh,preMonthHigh,preQuaterHigh,preDayLow, preWeekLow,preMonthLow,preQuaterLow;
	
	
	private float sevenDayClose,sevenDayChg,oneWeekClose,oneWeekReturn;
	
	private float twoDayClose,twoDayChg,twoDayLastFutOIChg;

	private double lastFutOI,twoDayLastFutOI;
	
	
	/**
	 * @return the reportDate
	 */
	public Date getReportDate() {
		return this.reportDate;
	}

	/**
	 * @return the commodityToken
	 */
	public int getCommodityToken() {
		return this.commodityToken;
	}
	
	
	/**
	 * @return the commodity Name
	 */
	public String getCommodityName() {
		// The name is looked up on every call rather than stored.
		return SymbolsInventory.getCommodityNameFromCommodityToken(this.commodityToken);
	}

	/**
	 * @return the lastClose
	 */
	public float getLastClose() {
		return this.lastClose;
	}

	/**
	 * @return the fiftyTwoWeekHigh
	 */
	public float getFiftyTwoWeekHigh() {
		return this.fiftyTwoWeekHigh;
	}

	/**
	 * @return the fiftyTwoWeekLow
	 */
	public float getFiftyTwoWeekLow() {
		return this.fiftyTwoWeekLow;
	}

	/**
	 * @return the averageVolume
	 */
	public double getAverageVolume() {
		return this.averageVolume;
	}

	/**
	 * @return the lastVolume
	 */
	public double getLastVolume() {
		return this.lastVolume;
	}

	/**
	 * @return the uvFactor
	 */
	public float getUvFactor() {
		return this.uvFactor;
	}

	/**
	 * @return the resistanceLevel1
	 */
	public float getResistanceLevel1() {
		return this.resistanceLevel1;
	}

	/**
	 * @return the resistanceLevel2
	 */
	public float getResistanceLevel2() {
		return this.resistanceLevel2;
	}

	/**
	 * @return the supportLevel1
	 */
	public float getSupportLevel1() {
		return this.supportLevel1;
	}

	/**
	 * @return the supportLevel2
	 */
	public float getSupportLevel2() {
		return this.supportLevel2;
	}

	/**
	 * @return the oneYearClose
	 */
	public float getOneYearClose() {
		return this.oneYearClose;
	}

	/**
	 * @return the gain
	 */
	public float getGain() {
		return this.gain;
	}

	/**
	 * @return the oneYearHigh
	 */
	public float getOneYearHigh() {
		return this.oneYearHigh;
	}

	/**
	 * @return the discount
	 */
	public float getDiscount() {
		return this.discount;
	}

	/**
	 * @return the preDayHigh
	 */
	public float getPreDayHigh() {
		return this.preDayHigh;
	}

	/**
	 * @return the preWeekHigh
	 */
	public float getPreWeekHigh() {
		return this.preWeekHigh;
	}

	/**
	 * @return the preMonthHigh
	 */
	public float getPreMonthHigh() {
		return this.preMonthHigh;
	}

	/**
	 * @return the preQuaterHigh
	 */
	public float getPreQuaterHigh() {
		return this.preQuaterHigh;
	}

	/**
	 * @return the preDayLow
	 */
	public float getPreDayLow() {
		return this.preDayLow;
	}

	/**
	 * @return the preWeekLow
	 */
	public float getPreWeekLow() {
		return this.preWeekLow;
	}

	/**
	 * @return the preMonthLow
	 */
	public float getPreMonthLow() {
		return this.preMonthLow;
	}

	/**
	 * @return the preQuaterLow
	 */
	public float getPreQuaterLow() {
		return this.preQuaterLow;
	}

	/**
	 * @return the sevenDayClose
	 */
	public float getSevenDayClose() {
		return this.sevenDayClose;
	}

	/**
	 * @return the sevenDayChg
	 */
	public float getSevenDayChg() {
		return this.sevenDayChg;
	}

	/**
	 * @return the oneWeekClose
	 */
	public float getOneWeekClose() {
		return this.oneWeekClose;
	}

	/**
	 * @return the oneWeekReturn
	 */
	public float getOneWeekReturn() {
		return this.oneWeekReturn;
	}

	/**
	 * @return the twoDayClose
	 */
	public float getTwoDayClose() {
		return this.twoDayClose;
	}

	/**
	 * @return the twoDayChg
	 */
	public float getTwoDayChg() {
		return this.twoDayChg;
	}

	/**
	 * @return the lastFutOI
	 */
	public double getLastFutOI() {
		return this.lastFutOI;
	}

	/**
	 * @return the twoDayLastFutOI
	 */
	public double getTwoDayLastFutOI() {
		return this.twoDayLastFutOI;
	}

	/**
	 * @return the twoDayLastFutOIChg
	 */
	public float getTwoDayLastFutOIChg() {
		return this.twoDayLastFutOIChg;
	}

	/**
	 * Must stay consistent with equals: both use only reportDate and commodityToken, so rows with
	 * the same date and commodity are equal whatever their figures.
	 */
	@Override
	public int hashCode() {
		// two odd prime numbers
		return new HashCodeBuilder(17, 31).append(reportDate).append(
				commodityToken).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (null == obj)
			return false;

		// Exact class match, so a subclass instance is never equal to a base instance.
		if (getClass() != obj.getClass())
			return false;

		CommodityEODReportData other = (CommodityEODReportData) obj;

		return new EqualsBuilder().append(this.reportDate, other.reportDate)
				.append(this.commodityToken, other.commodityToken).isEquals();
	}

	@Override
	public String toString() {
		// Prints only the date and the looked-up commodity name.
		return new ToStringBuilder(this).append(this.reportDate).append(
				SymbolsInventory
						.getCommodityNameFromCommodityToken(this.commodityToken))
				.build();
	}

	/**
	 * Every setter writes into one instance, and build returns that instance itself. Calls made
	 * after build therefore change the object already handed out, so use a fresh builder for each
	 * report.
	 */
	public static class CommodityEODReportDataBuilder {

		private final CommodityEODReportData reportData = new CommodityEODReportData();

	 /**
	  * Returns null when no date was set or SymbolsInventory.isCommodity rejects the token.
	  * registerCommodityEODReportData ignores a null.
	  */
	 CommodityEODReportData build() {
			return (reportData.reportDate == null || !SymbolsInventory
					.isCommodity(reportData.commodityToken)) ? null
					: reportData;
		}

		/**
		 * @param date
		 *            the reportDate to set
		 */
		CommodityEODReportDataBuilder withDate(final Date date) {
			reportData.reportDate = date;
			return this;
		}

		/**
		 * @param commodityToken
		 *            the commodityToken to set
		 */
		CommodityEODReportDataBuilder withCommodity(final int commodityToken) {
			reportData.commodityToken = commodityToken;
			return this;
		}

		/**
		 * @param lastClose
		 *            the lastClose to set
		 */
		CommodityEODReportDataBuilder withLastClose(final float lastClose) {
			reportData.lastClose = lastClose;
			return this;
		}

		/**
		 * @param fiftyTwoWeekHigh
		 *            the fiftyTwoWeekHigh to set
		 */
		CommodityEODReportDataBuilder withFiftyTwoWeekHigh(
				final float fiftyTwoWeekHigh) {
			reportData.fiftyTwoWeekHigh = fiftyTwoWeekHigh;
			return this;
		}

		/**
		 * @param fiftyTwoWeekLow
		 *            the fiftyTwoWeekLow to set
		 */
		CommodityEODReportDataBuilder withFiftyTwoWeekLow(
				final float fiftyTwoWeekLow) {
			reportData.fiftyTwoWeekLow = fiftyTwoWeekLow;
			return this;
		}

		/**
		 * @param averageVolume
		 *            the averageVolume to set
		 */
		CommodityEODReportDataBuilder withAverageVolume(
				final double averageVolume) {
			reportData.averageVolume = averageVolume;
			return this;
		}

		/**
		 * @param lastVolume
		 *            the lastVolume to set
		 */
		CommodityEODReportDataBuilder withLastVolume(final double lastVolume) {
			reportData.lastVolume = lastVolume;
			return this;
		}

		/**
		 * @param uvFactor
		 *            the uvFactor to set
		 */
		CommodityEODReportDataBuilder withUVFactor(final float uvFactor) {
			reportData.uvFactor = uvFactor;
			return this;
		}

		/**
		 * @param resistanceLevel1
		 *            the resistanceLevel1 to set
		 */
		CommodityEODReportDataBuilder withResistanceLevel1(final float resistanceLevel1) {
			reportData.resistanceLevel1 = resistanceLevel1;
			return this;
		}
		
		/**
		 * @param resistanceLevel2
		 *            the resistanceLevel2 to set
		 */
		CommodityEODReportDataBuilder withResistanceLevel2(final float resistanceLevel2) {
			reportData.resistanceLevel2 = resistanceLevel2;
			return this;
		}

		/**
		 * @param supportLevel1
		 *            the supportLevel1 to set
		 */
		CommodityEODReportDataBuilder withSupportLevel1(final float supportLevel1) {
			reportData.supportLevel1 = supportLevel1;
			return this;
		}
		
		/**
		 * @param supportLevel2
		 *            the supportLevel2 to set
		 */
		CommodityEODReportDataBuilder withSupportLevel2(final float supportLevel2) {
			reportData.supportLevel2 = supportLevel2;
			return this;
		}

		/**
		 * @param oneYearClose
		 *            the oneYearClose to set
		 */
		CommodityEODReportDataBuilder withOneYearClose(final float oneYearClose) {
			reportData.oneYearClose = oneYearClose;
			return this;
		}

		/**
		 * @param gain
		 *            the gain to set
		 */
		CommodityEODReportDataBuilder withGain(final float gain) {
			reportData.gain = gain;
			return this;
		}

		/**
		 * @param oneYearHigh
		 *            the oneYearHigh to set
		 */
		CommodityEODReportDataBuilder withOneYearHigh(final float oneYearHigh) {
			reportData.oneYearHigh = oneYearHigh;
			return this;
		}
		

		/**
		 * @param discount
		 *            the discount to set
		 */
		CommodityEODReportDataBuilder withDiscount(final float discount) {
			reportData.discount = discount;
			return this;
		}

		/**
		 * @param preDayHigh
		 *            the preDayHigh to set
		 */
		CommodityEODReportDataBuilder withPreDayHigh(final float preDayHigh) {
			reportData.preDayHigh = preDayHigh;
			return this;
		}

		/**
		 * @param preWeekHigh
		 *            the preWeekHigh to set
		 */
		CommodityEODReportDataBuilder withPreWeekHigh(final float preWeekHigh) {
			reportData.preWeekHigh = preWeekHigh;
			return this;
		}

		/**
		 * @param preMonthHigh
		 *            the preMonthHigh to set
		 */
		CommodityEODReportDataBuilder withPreMonthHigh(final float preMonthHigh) {
			reportData.preMonthHigh = preMonthHigh;
			return this;
		}

		/**
		 * @param preQuaterHigh
		 *            the preQuaterHigh to set
		 */
		CommodityEODReportDataBuilder withPreQuaterHigh(final float preQuaterHigh) {
			reportData.preQuaterHigh = preQuaterHigh;
			return this;
		}

		/**
		 * @param preDayLow
		 *            the preDayLow to set
		 */
		CommodityEODReportDataBuilder withPreDayLow(final float preDayLow) {
			reportData.preDayLow = preDayLow;
			return this;
		}

		/**
		 * @param preWeekLow
		 *            the preWeekLow to set
		 */
		CommodityEODReportDataBuilder withPreWeekLow(final float preWeekLow) {
			reportData.preWeekLow = preWeekLow;
			return this;
		}

		/**
		 * @param preMonthLow
		 *            the preMonthLow to set
		 */
		CommodityEODReportDataBuilder withPreMonthLow(final float preMonthLow) {
			reportData.preMonthLow = preMonthLow;
			return this;
		}

		/**
		 * @param preQuaterLow
		 *            the preQuaterLow to set
		 */
		CommodityEODReportDataBuilder withPreQuaterLow(final float preQuaterLow) {
			reportData.preQuaterLow = preQuaterLow;
			return this;
		}

		/**
		 * @param sevenDayClose
		 *            the sevenDayClose to set
		 */
		CommodityEODReportDataBuilder withSevenDayClose(final float sevenDayClose) {
			reportData.sevenDayClose = sevenDayClose;
			return this;
		}
		
		/**
		 * Computes the percentage change from the seven day close to the last close.
		 */
		CommodityEODReportDataBuilder withsevenDayChg() {
			// Reads lastClose and sevenDayClose at call time, so call this after withLastClose and
			// withSevenDayClose. For example, 110 against 100 gives 10.0. A zero base does not
			// throw: float division yields Infinity, or NaN when both values are 0.
			reportData.sevenDayChg=((reportData.lastClose-reportData.sevenDayClose)/reportData.sevenDayClose)*100;
			return this;
	    }
		
		
		/**
		 * @param oneWeekClose
		 *            the oneWeekClose to set
		 */
		CommodityEODReportDataBuilder withOneWeekclose(final float oneWeekClose) {
			reportData.oneWeekClose = oneWeekClose;
			return this;
		}
		
		/**
		 * Computes the percentage change from the one week close to the last close.
		 */
		CommodityEODReportDataBuilder withOneWeekReturn() {
			// Call this after withLastClose and withOneWeekclose. For example, 95 against 100
			// gives -5.0.
			reportData.oneWeekReturn=((reportData.lastClose-reportData.oneWeekClose)/reportData.oneWeekClose)*100;
			return this;
	    }
		
		/**
		 * @param twoDayClose
		 *            the twoDayClose to set
		 */
		CommodityEODReportDataBuilder withTwoDayClose(final float twoDayClose) {
			reportData.twoDayClose = twoDayClose;
			return this;
		}
		
		/**
		 * Computes the percentage change from the two day close to the last close.
		 */
		CommodityEODReportDataBuilder withTwoDayChg() {
			// Call this after withLastClose and withTwoDayClose; a zero base gives Infinity or NaN
			// as above.
			reportData.twoDayChg=((reportData.lastClose-reportData.twoDayClose)/reportData.twoDayClose)*100;
			return this;
	    }
		
		
		/**
		 * @param lastFutOI
		 *            the lastFutOI to set
		 */
		CommodityEODReportDataBuilder withLastFutOI(final double lastFutOI) {
			reportData.lastFutOI = lastFutOI;
			return this;
		}
		
		/**
		 * @param twoDayLastFutOI
		 *            the twoDayLastFutOI to set
		 */
		CommodityEODReportDataBuilder withTwoDayLastFutOI(final double twoDayLastFutOI) {
			reportData.twoDayLastFutOI = twoDayLastFutOI;
			return this;
		}
		
		/**
		 * Computes the percentage change from the two day future OI to the last future OI.
		 */
		CommodityEODReportDataBuilder withTwoDayLastFutOIChg() {
			// Call this after withLastFutOI and withTwoDayLastFutOI. For example, 1200 against
			// 1000 gives 20.0.
			reportData.twoDayLastFutOIChg=(float)(((reportData.lastFutOI-reportData.twoDayLastFutOI)/reportData.twoDayLastFutOI)*100);
			return this;
	    }

	}

}
