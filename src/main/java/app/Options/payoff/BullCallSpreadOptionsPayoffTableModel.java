/*
 * Two-leg table model for a bull call spread: row 0 is a bought call and row 1 a sold call, with
 * the buy column locked. Row 1 becomes editable only after row 0 is valid, and then only strikes
 * above row 0's are offered for it. Edits to rows past the second are dropped. Deleting row 0
 * empties the table, because the second leg is defined relative to it.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableOption;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Floats;

import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.apache.commons.lang3.ArrayUtils;

import symbols.SymbolsInventory;

public class BullCallSpreadOptionsPayoffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;

	/**
	 * Both legs are fixed as CALL, with the first bought and the second sold; neither can be
	 * changed later through the buy column.
	 */
	BullCallSpreadOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.BULL_CALL_SPREAD.getNumInput());
		data.get(0).isBuy = true;
		data.get(1).isBuy = false;
		 
		data.get(0).type = DisplayableType.CALL;
		data.get(1).type = DisplayableType.CALL;
	}
	
	@Override
	public Collection<DisplayableType> getTypesToShowForCommodityAndContract(DisplayableCommodity commodity, DisplayableFuture future) {
		return ImmutableList.of(DisplayableType.CALL);
	}
	
	@Override
	public Collection<DisplayableOption> getOptionsToShowForCommodityContractAndType(DisplayableCommodity commodity, DisplayableFuture future, DisplayableType type) {
		Collection<DisplayableOption> baseOptions = super.getOptionsToShowForCommodityContractAndType(commodity, future, type);
		int numRows = getNumValidDataRows();
		if(numRows == 0) {
			float futureSpotPrice = SymbolsInventory.getLastTradedPriceForToken(future.getToken());
			return baseOptions.stream()
					.sorted((o1, o2)-> Floats.compare(Math.abs(futureSpotPrice - o1.getOption().getStrikePrice()),
													  Math.abs(futureSpotPrice - o2.getOption().getStrikePrice())))
					.limit(4)
					.collect(Collectors.toList());
		}
		// only consider options above the buy call option
		int prevOptStrikePx = data.get(0).option.getOption().getStrikePrice();
		return baseOptions.stream().filter(o-> o.getOption().getStrikePrice() > prevOptStrikePx).collect(Collectors.toList());
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		if(row >=2 || col == IS_BUY_COL) {
			return;
		}
		
		super.setValueAt(value, row, col);
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		if(col == IS_BUY_COL) {
			return false;
		}
		
		return super.isCellEditable(row, col) && (row == 0 || (row == 1 && data.get(0).isValid()));
	}
	
	private int getNumValidDataRows() {
		return (int) data.stream().filter(r-> r.isValid() && r.type == DisplayableType.CALL).count();
	}
	
	@Override
	public void removeData(int[] rows) {
		// Row 1's choices depend on row 0's strike, so any selection that includes row 0 removes
		// every row.
		if(ArrayUtils.contains(rows, 0)) {
			super.removeData(IntStream.range(0, data.size()).toArray());
		} else {
			super.removeData(rows);
		}
	}
}
