/*
 * Drives a covered call made of a bought future in row 0 and a sold call in row 1. The side column
 * is locked, rows unlock one after another, and the type offered flips with the number of rows
 * already valid.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.IntStream;

public class NeutralCoveredCallOptionsPayoffTableModel extends OptionsPayoffTableModel {	
	private static final long serialVersionUID = 1L;
	
	NeutralCoveredCallOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.NEUTRAL_COVERED_CALL.getNumInput());
		data.get(0).isBuy = true;
		data.get(1).isBuy = false;
		data.get(0).type = DisplayableType.FUT;
		data.get(1).type = DisplayableType.CALL;
	}

    @Override
    public Collection<DisplayableType> getTypesToShowForCommodityAndContract(DisplayableCommodity commodity, DisplayableFuture future) {
        // With 0 valid rows FUT is offered and with 1 CALL is offered; an even count asks for a
        // future and an odd count for a call.
        return (getNumValidDataRows() % 2 == 0) ? ImmutableList.of(DisplayableType.FUT) : ImmutableList.of(DisplayableType.CALL);
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == IS_BUY_COL) return; // Updating the buy/sell column is not allowed
        super.setValueAt(value, row, col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == IS_BUY_COL) return false; // Updating the buy/sell column is not allowed
        // Row n is editable only once rows 0 to n-1 are all valid, so the legs are filled in
        // order.
        return  super.isCellEditable(row, col)
                && (row == 0 || (row > 0 && IntStream.range(0, row).allMatch(i -> data.get(i).isValid())));
    }
    
    private int getNumValidDataRows() {
    	return (int) data.stream().filter(r -> r.isValid()).count();
    }
    
    @Override
    public void removeData(int[] rows) {
    	// Removes every row from the lowest requested index to the end, e.g. deleting row 1 of 2
    	// keeps row 0; an empty selection falls back to 0 and clears all rows.
    	super.removeData(IntStream.range(Arrays.stream(rows).min().orElse(0), data.size()).toArray());
    }
}
