/*
 * Displays the sell side of a liquidity schedule as a table of price band, ask order count and ask
 * quantity. setToken, onParameterChange and refresh all go through one loader, which asks the data
 * source for the token's schedule, copies its price levels into an array and fires a change. A
 * failed load leaves the previous rows and parameters in place.
 */
package app.zendalix;

import app.zendalix.datasource.ILiquidtyScheduleDataSource;

import com.google.common.collect.Range;

import controls.Draw;
import controls.Table;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.ArrayUtils;

import pro.config.ConfigurationManager;

import symbols.Name;

import ui.Colors;

public class ZendaLixTableSell extends Table {
	private static final long serialVersionUID = -2836949020490038248L;
	private static final String[] colums = { "Price Range", "Ask Orders", "Order Qty"};
	private static final int[] colWidths = { 120, 70, 70 };

	private int token;
	private ILiquidtyScheduleDataSource dataSource;
	private LiquitySchedulePriceRangeLevel[] levels;
	
	/**
	 * dayMinMaxPct is passed to the data source as is, while liquidRangePct is a whole percentage.
	 */
	private float dayMinMaxPct = ConfigurationManager.getFloatValue("zendalix.dayMinMaxPct", 0.99f);
	private float liquidRangePct = ConfigurationManager.getFloatValue("zendalix.liquidityRangePct", 5.0f);
	private int numLiquidRanges = ConfigurationManager.getIntValue("zendalix.numLiquidRanges", 6);	
	
	public ZendaLixTableSell() {
		setColumnWidth(colWidths);
	}

	public void setDataSource(ILiquidtyScheduleDataSource dataSource) {
		this.dataSource = dataSource;
	}	

	/**
	 * Skips reloading when the token is unchanged; on a failed load the old token is kept and an
	 * error dialog is shown, so the next call with the same token will try again.
	 */
	public void setToken(int token) {
		if (this.token == token)
			return;
		if(onDataParameterChange(token, dayMinMaxPct, liquidRangePct, numLiquidRanges))
			this.token = token;
		else
			JOptionPane.showMessageDialog(this, "No liquidity schedule available for token " + token, "Liquidity Schedule Error", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Unlike setToken, a failed load here is silent and leaves the stored token and parameters as
	 * they were.
	 */
	public void onParameterChange(int token, float liquidRangePct, int numLiquidRanges) {
		if (onDataParameterChange(token, dayMinMaxPct, liquidRangePct, numLiquidRanges)) {
			this.token = token;		
			this.liquidRangePct = liquidRangePct;
			this.numLiquidRanges = numLiquidRanges;
			return;
		}
	}	

	private boolean onDataParameterChange(int token, float dayMinMaxPct, float liquidRangePct, int numLiquidRanges) {
		float rng = liquidRangePct;
		// Converts the percentage to a fraction before asking the data source, e.g. 5 becomes
		// 0.05.
		float rngp = (rng / (float) 100);
		final ZendaLix zendaLix = dataSource.getZendaLixDataForToken(token, dayMinMaxPct, rngp, numLiquidRanges);
		if (zendaLix != null) {
			levels = zendaLix.getPriceLevels().toArray(new LiquitySchedulePriceRangeLevel[0]);
			setText("Liquidity Schedule for " + Name.getLongName(token));		
			setText("Sell");
			// Tokens of zero or less load rows without firing a change, the same rule the
			// fireChange override applies.
			if (token > 0)
				super.fireChange();
			return true;
		} else {
			return false;
		}
	}
	
	public void refresh() {
		onDataParameterChange(token, dayMinMaxPct, liquidRangePct, numLiquidRanges);
	}
	
	public void fireChange() {
		if (token <= 0)
			return;
		super.fireChange();
	}
	
	public void rowSelected(int row) {
		
	}

	public void showPopupMenu(int row, int x, int y) {

	}

	public int getColumnCount() {
		return ArrayUtils.getLength(colums);
	}

	public String getColumnName(int n) {
		return (n < 0 || n >= getColumnCount() ? "" : colums[n]);
	}

	/**
	 * ArrayUtils.getLength yields 0 while levels is still null, so an unloaded table has no rows
	 * and getTotalSellQty returns 0.
	 */
	public int getRowCount() {
		return ArrayUtils.getLength(levels);
	}

	public void render(Draw d, int w, int h, int row, int col, boolean sel) {
		int c = Colors.getRow1Color();
		if (row < 0) {
			c = Colors.getHeaderColor();
		} else if (row % 2 == 0) {
			c = Colors.getRow0Color();
		}
		d.fillRectangle(0, 0, w, h, c);
		if (ArrayUtils.isEmpty(levels))
			return;
		int textcolor = Colors.getTextColor();
		String s;
		if (row < 0) {
			d.drawRectangle(-1, 0, w + 1, h, 0);
			s = getColumnName(col);
			d.setFontBold("Arial", 8);
			d.drawStringC(0, 0, w, s, 0);
		} else {
			d.setFontBold("Arial", 8);
			s = getColValue(row, col);
			d.drawStringR(0, 0, w, s, textcolor);		
		}
	}
	
	public int getTotalSellQty(){
		
		int totalSell=0;
		int totrow=getRowCount();
		for(int i=0; i<totrow;i++) {
			LiquitySchedulePriceRangeLevel level = levels[i];
			totalSell+=level.getTotalAskQty();
		}
		return totalSell;
	}	

	private String getColValue(int row, int col) {
		LiquitySchedulePriceRangeLevel level = levels[row];
		switch (col) {
		case 0:
			Range<Float> priceRange = level.getPriceRange();
			float le = priceRange.lowerEndpoint();
			// The displayed band is narrowed by one at each end: row 2 with band 100-110 shows
			// 101-109, while row 0 keeps its lower end and row 9 keeps its upper end.
			if (row!=0) le+=1;
			float ue = priceRange.upperEndpoint();
			if (row!=9) ue-=1;
			return String.format("%.0f-%.0f",le,ue);
		case 1:
			return Integer.toString(level.getTotalAskOrders());
		case 2:
			return Integer.toString(level.getTotalAskQty());									
		default:
			return "";
		}
	}

	@Override
	public void columnClicked(int col) {
		
	}
}
