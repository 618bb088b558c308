/*
 * Table model for a sell call: one row preset to sell with the call type, and call as the only
 * type offered. The buy/sell column cannot be edited by the user or changed through setValueAt,
 * and removing any selection clears every row.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;

import java.util.Collection;
import java.util.stream.IntStream;

public class SellCallOptionsPayoffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;
	
	SellCallOptionsPayoffTableModel() {
        super(OptionsPayoffStrategyType.SELL_CALL.getNumInput());
        // Fields are set directly, since the overridden setValueAt ignores the buy/sell column.
        data.get(0).isBuy = false;
        data.get(0).type = DisplayableType.CALL;
    }

    @Override
    public Collection<DisplayableType> getTypesToShowForCommodityAndContract(final DisplayableCommodity commodity,
                                                                             final DisplayableFuture future) {
        // A single-element immutable list, so the type choice for the row is always call.
        return ImmutableList.of(DisplayableType.CALL);
    }
    
    @Override
    public void setValueAt(final Object value, final int row, final int col) {
        // Don't allow the user to edit buy/sell
        if (col == IS_BUY_COL) {
            return;
        }
        super.setValueAt(value, row, col);
    }

    @Override
    public boolean isCellEditable(final int row, final int col) {
        // Don't allow the user to edit buy/sell
        if (col == IS_BUY_COL) {
            return false;
        }
        return super.isCellEditable(row, col);
    }
    
    @Override
    public void removeData(final int[] rows) {
        // Remove _all_ rows if any are removed
        super.removeData(IntStream.range(0, data.size()).toArray());
    }
}
