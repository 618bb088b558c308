/*
 * Lists the four previous-high sub-reports offered when the APH report is chosen. Each pairs a
 * display label, which toString returns for the combo box, with the table columns it shows; these
 * columns differ only in the last high column.
 */
package app.eod.reports;

import static app.eod.reports.EODReportsTableColumn.*;

import org.apache.commons.lang3.ArrayUtils;

enum PreviousHighReportsDataType
{
	PREDAYH("P.Day High", COMMODITY_NAME, LAST_CLOSE, PRE_DAYHIGH),
	PREWEEKH("P.Week High", COMMODITY_NAME,  LAST_CLOSE, PRE_WEEKHIGH),
	PREMONTHH("P.Month High", COMMODITY_NAME,  LAST_CLOSE, PRE_MONTHHIGH),
	PREQUATERH("P.Quater High", COMMODITY_NAME,  LAST_CLOSE, PRE_QUATERHIGH);
										
	private final String dataName;
	private final EODReportsTableColumn[] effectiveColumns;

	private PreviousHighReportsDataType(String dataName, final EODReportsTableColumn...effectiveColumns)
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
	 * Returns a copy so callers cannot change a constant's shared column array; a null array gives
	 * an empty one.
	 */
	public EODReportsTableColumn[] getEffectiveColumns()
	{
		return (effectiveColumns == null) ? new EODReportsTableColumn[] {} : ArrayUtils.
				clone(effectiveColumns);
	}

	public static PreviousHighReportsDataType[] getPreviousHighValuesToDisplay()
	{
		return new PreviousHighReportsDataType[]{PREDAYH, PREWEEKH, PREMONTHH, PREQUATERH};
	}
}
