/*
 * Configures the payoff table for a single bought put. The constructor fixes row 0 as a buy of
 * type PUT, the type picker offers only PUT, and the buy/sell column can be neither edited nor
 * written through setValueAt.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.stream.IntStream;

public class BuyPutOptionsPayOffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;
	
	BuyPutOptionsPayOffTableModel() {
		super(OptionsPayoffStrategyType.BUY_PUT.getNumInput());
		data.get(0).isBuy = true;
		data.get(0).type = DisplayableType.PUT;
	}

    @Override
    public Collection<DisplayableType> getTypesToShowForCommodityAndContract(DisplayableCommodity commodity, DisplayableFuture future) {
        return ImmutableList.of(DisplayableType.PUT);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == IS_BUY_COL) return; // Updating the buy/sell column is not allowed
        super.setValueAt(value, row, col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return col != IS_BUY_COL && super.isCellEditable(row, col);
    }
	
	@Override
    public void removeData(int[] rows) {
	    // Whatever rows are requested, every row index is passed to the base removal, so any
	    // delete clears the whole table.
	    super.removeData(IntStream.range(0, data.size()).toArray());
    }
	
}
