/*
 * Single-leg table model for buying one call: the row's type is CALL, and its buy flag is set and
 * locked, since both setValueAt and isCellEditable refuse the buy column. Any removal clears every
 * row.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.stream.IntStream;

public class BuyCallOptionsPayoffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;

	BuyCallOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.BUY_CALL.getNumInput());
		data.get(0).isBuy = true;
		data.get(0).type = DisplayableType.CALL;
	}
	
	@Override
	public Collection<DisplayableType> getTypesToShowForCommodityAndContract(DisplayableCommodity commodity, DisplayableFuture future) {
		return ImmutableList.of(DisplayableType.CALL);
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) {
		if(col == IS_BUY_COL) {
			return;
		}
		
		super.setValueAt(value, row, col);
	}
	
	@Override
	public boolean isCellEditable(int row, int col) {
		if(col == IS_BUY_COL) {
			return false;
		}
		
		return super.isCellEditable(row, col);
	}
	
	@Override
	public void removeData(int[] rows) {
		// Ignores the given indices and passes every index from 0 to data.size() - 1, so the table
		// is always emptied as a whole.
		super.removeData(IntStream.range(0, data.size()).toArray());
	}
}
