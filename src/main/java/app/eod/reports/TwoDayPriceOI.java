/*
 * Lists the four price and open-interest direction sub-reports offered for the TOC report. All
 * four constants carry the same seven columns, so only the label, which toString returns for the
 * combo box, tells them apart.
 */
package app.eod.reports;

import static app.eod.reports.EODReportsTableColumn.*;

import org.apache.commons.lang3.ArrayUtils;

enum TwoDayPriceOI
{
	PUOU("Price Up & OI Up", COMMODITY_NAME, LAST_CLOSE ,TWODCLS,TWODCHG,LASTFUT_OI,TWODLASTFUT_OI,TWODLASTFUT_OICHG),
	PDOU("Price Dow n& OI Up", COMMODITY_NAME,  LAST_CLOSE ,TWODCLS,TWODCHG,LASTFUT_OI,TWODLASTFUT_OI,TWODLASTFUT_OICHG),
	PUOD("Price Up & OI Down", COMMODITY_NAME,  LAST_CLOSE ,TWODCLS,TWODCHG,LASTFUT_OI,TWODLASTFUT_OI,TWODLASTFUT_OICHG),
	PDOD("Price Down & OI Down", COMMODITY_NAME,  LAST_CLOSE ,TWODCLS,TWODCHG,LASTFUT_OI,TWODLASTFUT_OI,TWODLASTFUT_OICHG);

	private final String dataName;
	private final EODReportsTableColumn[] effectiveColumns;

	private TwoDayPriceOI(String dataName, final EODReportsTableColumn...effectiveColumns)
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
	 * Returns a copy of the columns, or an empty array when none were given, so a constant's
	 * shared array is never handed out.
	 */
	public EODReportsTableColumn[] getEffectiveColumns()
	{
		return (effectiveColumns == null) ? new EODReportsTableColumn[] {} : ArrayUtils.
				clone(effectiveColumns);
	}

	/**
	 * Returns all four constants in declaration order. PUOU comes first and is the one the view
	 * sets when TOC is picked.
	 */
	public static TwoDayPriceOI[] getPreviousLowValuesToDisplay()
	{
		return new TwoDayPriceOI[]{PUOU, PDOU, PUOD, PDOD};
	}
}
