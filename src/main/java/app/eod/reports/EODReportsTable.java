/*
 * Shows one report kind as a table whose kind may be a CommodityEODReportsDataType,
 * PreviousHighReportsDataType, PreviousLowReportsDataType or TwoDayPriceOI. initWithDataType picks
 * the kind's columns and resets the sort state. It then loads rows from
 * CommodityEODReportsDataInventory, sorts them and, for the TwoDayPriceOI kinds, filters them, and
 * finally installs an RTableModel. Cells are filled by getColValue, which calls the column's
 * getter on CommodityEODReportData by reflection. render then formats and colours the value by
 * kind and column index. columnClicked re-sorts the shown rows in place, and
 * setCommodityEODReportsDataType rebuilds everything for a new kind.
 */
package app.eod.reports;

import controls.Draw;
import controls.RTableModel;
import controls.Table;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ui.Colors;

class EODReportsTable extends Table {
	
	/**
	 * The kind is stored before initWithDataType runs, which stores it again. Its toString becomes
	 * the table's text.
	 */
	EODReportsTable(Object dataType) {
		this.dataType = dataType;
		initWithDataType(dataType);
	}
	
	private void initWithDataType(Object dataType) {
		this.dataType = dataType;
		setHeaderHeight(20);
		setRowHeight(20);
		setText(dataType.toString());
		// If the kind matches none of these four types, cols keeps whatever value it held before.
		if ( dataType instanceof CommodityEODReportsDataType) {
			cols = ((CommodityEODReportsDataType)dataType).getEffectiveColumns();
		} else if(dataType instanceof PreviousHighReportsDataType){
			cols = (( PreviousHighReportsDataType )dataType ).getEffectiveColumns();
		} else if(dataType instanceof PreviousLowReportsDataType){
			cols = (( PreviousLowReportsDataType )dataType ).getEffectiveColumns();
		}else if(dataType instanceof TwoDayPriceOI){
			cols = (( TwoDayPriceOI )dataType ).getEffectiveColumns();
		}
		// -1 means no column has been clicked yet. Every flag starts true, so the first click on
		// any column sorts ascending.
		lastClickedColumnIndex = -1;
		colsSortedInAscOrder = new boolean[cols.length];
		for (int i = 0; i < colsSortedInAscOrder.length;i++) {
			colsSortedInAscOrder[i] = true;
		}
		// This order is needed because populateDataForType looks up columns in cols, so cols must
		// be assigned first.
		populateDataForType(dataType);
		setColsInTable();
	}
	
	/**
	 * Rows are fetched for the kind and given a default sort. For the four TwoDayPriceOI kinds
	 * they are then narrowed by the sign of two changes. The previous-high and previous-low kinds
	 * get no comparator, so they keep the inventory's order.
	 */
	protected void populateDataForType(Object dataType) {
		reportsDataOnDisplay = CommodityEODReportsDataInventory.getAllRegistedCommodityEODReportsByDataType(dataType);
		Comparator<CommodityEODReportData> pertinentComparator = null;
		int idx = -1;
		if ( dataType instanceof CommodityEODReportsDataType) {
			switch((CommodityEODReportsDataType)dataType) {
				case BLB:
					idx = ArrayUtils.indexOf(cols, EODReportsTableColumn.GAIN);
					// BLB is shown with the largest GAIN first, because reverseOrder flips the
					// column's ascending comparator.
					if (idx >= 0) pertinentComparator = Collections.reverseOrder(cols[idx].getColumnComparator());
					break;
				case BRB:
					idx = ArrayUtils.indexOf(cols, EODReportsTableColumn.DISCOUNT);
					// BRB is shown with the smallest DISCOUNT first.
					if (idx >= 0) pertinentComparator = cols[idx].getColumnComparator();
					break;
				default:
					idx = ArrayUtils.indexOf(cols, EODReportsTableColumn.COMMODITY_NAME);
					if (idx >= 0) pertinentComparator = cols[idx].getColumnComparator();
					break;
			}
		}
		if ( dataType instanceof TwoDayPriceOI ) {
			idx = ArrayUtils.indexOf(cols, EODReportsTableColumn.COMMODITY_NAME);
			if (idx >= 0) pertinentComparator = cols[idx].getColumnComparator();
		}
		if ( pertinentComparator != null ) {
			// Arrays.sort on objects is stable, so rows that compare equal keep their inventory
			// order.
			Arrays.sort(reportsDataOnDisplay, pertinentComparator);
		}
		// Rows are kept by the signs of getTwoDayChg and getTwoDayLastFutOIChg. For example, 1.2
		// and -3 pass only for PUOD. A null row, or a change of exactly 0 in either value, fails
		// every one of the four tests and is dropped.
		if ( dataType == TwoDayPriceOI.PUOU ) {
			List<CommodityEODReportData> list = new ArrayList<CommodityEODReportData>();
			for (CommodityEODReportData data : reportsDataOnDisplay) {
				if(data != null && data.getTwoDayChg() > 0 && data.getTwoDayLastFutOIChg() > 0){
					list.add(data);
				}
			}
			// Filtering after the sort keeps the survivors in sorted order.
			reportsDataOnDisplay = list.toArray(new CommodityEODReportData[0]);
		}else if ( dataType == TwoDayPriceOI.PUOD ) {
			List<CommodityEODReportData> list = new ArrayList<CommodityEODReportData>();
			for (CommodityEODReportData data : reportsDataOnDisplay) {
				if(data != null && data.getTwoDayChg() > 0 && data.getTwoDayLastFutOIChg() < 0){
					list.add(data);
				}
			}
			reportsDataOnDisplay = list.toArray(new CommodityEODReportData[0]);
		}else if ( dataType == TwoDayPriceOI.PDOU ) {
			List<CommodityEODReportData> list = new ArrayList<CommodityEODReportData>();
			for (CommodityEODReportData data : reportsDataOnDisplay) {
				if(data != null && data.getTwoDayChg() < 0 && data.getTwoDayLastFutOIChg() > 0){
					list.add(data);
				}
			}
			reportsDataOnDisplay = list.toArray(new CommodityEODReportData[0]);
		}else if ( dataType == TwoDayPriceOI.PDOD ) {
			List<CommodityEODReportData> list = new ArrayList<CommodityEODReportData>();
			for (CommodityEODReportData data : reportsDataOnDisplay) {
				if(data != null && data.getTwoDayChg() < 0 && data.getTwoDayLastFutOIChg() < 0){
					list.add(data);
				}
			}
			reportsDataOnDisplay = list.toArray(new CommodityEODReportData[0]);
		}
	}
	
	/**
	 * Widths come from each column constant in cols order, so width i belongs to column i.
	 */
	private void setColsInTable() {
		int[] colWidths = new int[cols.length];
		for (int i = 0; i < cols.length; i++) {
			colWidths[i] = cols[i].getColumnWidth();
		}
		getTable().setModel(new RTableModel(this));
		setColumnWidth(colWidths);
	}
	
	public void showPopupMenu(int row, int x, int y) {
		//Put adaptions as per row, col, x, y
	}
	
	public int getColumnCount() {
		return cols == null ? 0 : cols.length;
	}
	
	public String getColumnName(int col) {
		// The modulo folds the index into range; for example, 5 with 4 columns gives column 1.
		return cols == null ? "" : cols[col % cols.length].getColumnName();
	}
	
	public void rowSelected(int row) {
		//Usually no action
	}
	/**
	 * Worked trace for repeated clicks on column 2. On the first click, 2 differs from the last
	 * index, so the flag is set true, the rows sort ascending and the flag becomes false. On the
	 * second click the flag is false, so the ascending sort is reversed to descending and the flag
	 * becomes true. The third click sorts ascending again. Clicking another column in between
	 * restarts at ascending.
	 */
	public void columnClicked(int col) {
		if ( lastClickedColumnIndex != col ) colsSortedInAscOrder[col] = true;
		Comparator<CommodityEODReportData> pertinentComparator = cols[col % cols.length].getColumnComparator();
		if ( pertinentComparator != null) {
			// The rows are always re-sorted ascending from scratch. Descending order is that
			// result reversed, so ties also swap places.
			Arrays.sort(reportsDataOnDisplay, pertinentComparator);
			// A repeated click on the same column toggles to descending order
			if ( lastClickedColumnIndex == col ) {
				if ( colsSortedInAscOrder[col] == false) {
					ArrayUtils.reverse(reportsDataOnDisplay);
				}
			}
			fireDataChange();
			super.fireChange();
		}
		// The flag flips and the last index is recorded even when there is no comparator.
		colsSortedInAscOrder[col] = !colsSortedInAscOrder[col];
		lastClickedColumnIndex = col;
	}
	public void render(Draw d,int w,int h,int row,int col,boolean sel)
	{
		// row < 0 is the header cell, which shows the column name. Data rows have even and odd
		// stripes, and a selected row takes the selection colour.
		if ( cols == null || reportsDataOnDisplay == null ) return;
		int c = Colors.getRow1Color();
		if(row < 0) {
			c = Colors.getHeaderColor();
		} else if(sel) {
			c=Colors.getSelectionColor();
		} else {
			c = ((row%2) == 0)?Colors.getRow0Color():Colors.getRow1Color();
		}
		d.fillRectangle(0,0,w,h,c);
		
		int textcolor = Colors.getTextColor();
		d.setFontBold("Arial", 8);
		if(row < 0) {
			d.drawRectangle(-1,0,w+1,h,0);
			String s = getColumnName(col);
			d.drawStringC(0,0,w,s,0);
		} else {
			String s="";
			try{
				if(dataType == CommodityEODReportsDataType.BLB || dataType == CommodityEODReportsDataType.BRB) {
					// For these kinds, column 3 holds GAIN, DISCOUNT, SEVENDAY_CHG or ONEWEEK_CHG
					// according to their column lists, so it is shown as a percentage.
					if ( col == 3 ) s = getColValue(row, col) + "%";
					else s = getColValue(row, col);
				}else if(dataType == CommodityEODReportsDataType.COC || dataType == CommodityEODReportsDataType.WKR){
					if ( col == 3 ) s = getColValue(row, col) + "%";
					else s = getColValue(row, col);
				}else if((dataType == TwoDayPriceOI.PDOD && col == 3) || (dataType == TwoDayPriceOI.PDOD && col == 6)
						|| (dataType == TwoDayPriceOI.PDOU && col == 3) || (dataType == TwoDayPriceOI.PDOU && col == 6)
						|| (dataType == TwoDayPriceOI.PUOD && col == 3) || (dataType == TwoDayPriceOI.PUOD && col == 6)
						|| (dataType == TwoDayPriceOI.PUOU && col == 3) || (dataType == TwoDayPriceOI.PUOU && col == 6)){
					s = getColValue(row, col) + "%";
				}else{
					s = getColValue(row, col) ;
				}
			}catch (Exception ex) {
				// When getColValue throws, s stays "" and the cell draws blank. The warning is
				// logged again on every repaint of that cell.
				logger.warn("Unable to get value in row {}, col {} for data type {}", row, col, dataType);
				logger.warn("Underlying exception is ", ex);
			}
			if(col == 0){
				// Column 0 is drawn left-aligned and every other column right-aligned.
				d.drawStringL(2,0,w,s + " ",textcolor);
				
			}else if(dataType == CommodityEODReportsDataType.BLB && col == 3 || dataType == CommodityEODReportsDataType.COC && col == 3){
				// BLB and COC column 3 always use colour 185 << 8, and BRB and WKR column 3 use
				// 210 << 16, whatever the value's sign.
				d.drawStringR(2,0,w,s + " ", 185 << 8);;
				
			}else if( dataType == CommodityEODReportsDataType.BRB && col == 3 || dataType == CommodityEODReportsDataType.WKR && col == 3){
				d.drawStringR(2,0,w,s + " ", 210 << 16);;
				
			}else if((dataType == TwoDayPriceOI.PDOD && col == 3) || (dataType == TwoDayPriceOI.PDOD && col == 6) 
					|| (dataType == TwoDayPriceOI.PDOU && col == 3) || (dataType == TwoDayPriceOI.PDOU && col == 6) 
					|| (dataType == TwoDayPriceOI.PUOD && col == 3) || (dataType == TwoDayPriceOI.PUOD && col == 6) 
					|| (dataType == TwoDayPriceOI.PUOU && col == 3) || (dataType == TwoDayPriceOI.PUOU && col == 6)){
				
				// The sign is read from the formatted text. For example, "-2.50%" draws in 210 <<
				// 16, while "0.00%" or a blank cell from a failed lookup draws in 185 << 8.
				if(s.contains("-")){
					
					d.drawStringR(2,0,w,s + " ", 210 << 16);
					
				}else{
                    
					d.drawStringR(2,0,w,s + " ", 185 << 8);
				}
			}else{
				d.drawStringR(2,0,w,s + " ",textcolor);
			}
		}
	}
	/**
	 * The column names a no-arg getter that is called by reflection. A row or column out of range,
	 * or a null result, gives "". Numeric text is reparsed as a double, so "12.345" becomes
	 * "12.35", and TwoDayPriceOI columns 4 and 5 round to whole numbers ("1500.6" becomes "1501").
	 * Double keeps about 15 digits, so 123456789 shows as 123456789.00.
	 */
	public String getColValue(int row, int col) throws IllegalArgumentException, SecurityException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		if  ( cols != null && reportsDataOnDisplay != null ) {
			// Only upper bounds are checked here.
			if ( row < reportsDataOnDisplay.length && col < cols.length ) {
				CommodityEODReportData data = reportsDataOnDisplay[row];
				EODReportsTableColumn tc = cols[col];
				//Try to get the value from the appropriate field
				String value = ObjectUtils.toString(CommodityEODReportData.class.getMethod(tc.getEffectiveCommodityEODReportDataMethodName()).invoke(data), "");
				// Text that is not numeric, such as a commodity name, is returned unchanged.
				if (NumberUtils.isNumber(value)) {
					if((dataType == TwoDayPriceOI.PDOD && (col == 4 || col== 5)) 
							|| (dataType == TwoDayPriceOI.PDOU && (col == 4 || col== 5)) 
							|| (dataType == TwoDayPriceOI.PUOD && (col == 4 || col== 5)) 
							|| (dataType == TwoDayPriceOI.PUOU && (col == 4 || col== 5)) ){
						value = String.format("%.0f",NumberUtils.toDouble(value, 0));
					}else{
						// String.format uses the default locale, so the decimal separator follows
						// it.
						value = String.format("%.2f",NumberUtils.toDouble(value, 0));
					}
					
				}
				return value;
			}
		}
		return "";
	}
	
	public int getRowCount() {
		// The count is the length of the sorted and filtered array, not the inventory's total.
		return(reportsDataOnDisplay == null ? 0 : reportsDataOnDisplay.length);
	}
	
	public void setCommodityEODReportsDataType(Object dataType) {	
		// notEqual is null-safe. Passing the kind already shown does nothing, so rows are not
		// reloaded and the current sort stays.
		if (ObjectUtils.notEqual(this.dataType, dataType)) {
			initWithDataType(dataType);
			fireDataChange();
			fireChange();
		}		
	}
	
	private static final long serialVersionUID = 3451198482890405135L;
	private static final Logger logger = LoggerFactory.getLogger(EODReportsTable.class);

	
	private EODReportsTableColumn[] cols = null;
	/**
	 * One flag per column, indexed like cols and resized in initWithDataType. True means the next
	 * click on that column leaves the ascending sort as is.
	 */
	private boolean[] colsSortedInAscOrder = ArrayUtils.EMPTY_BOOLEAN_ARRAY;
	private int lastClickedColumnIndex = -1;
	private Object dataType;
	/**
	 * Replaced on each load and sorted in place by clicks. Row indexes passed to render and
	 * getColValue point into this array.
	 */
	private CommodityEODReportData[] reportsDataOnDisplay = null;
}
