/*
 * Builds a short straddle: a sold call in row 0 and a sold put in row 1 at the same strike. The
 * type offered alternates CALL then PUT by the count of valid rows. The option list is narrowed to
 * the single strike nearest the future's last traded price for the call, then to that same strike
 * for the put. Rows unlock in order and the side column is locked, so row 0 is always the call
 * when the put is picked.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableOption;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;
import com.google.common.primitives.Floats;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import symbols.SymbolsInventory;

public class NeutralSellStraddleOptionsPayoffTableModel extends OptionsPayoffTableModel {	
	private static final long serialVersionUID = 1L;
	
	NeutralSellStraddleOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.NEUTRAL_SELL_STRADDLE.getNumInput());
		data.get(0).isBuy = false;
		data.get(1).isBuy = false;
		data.get(0).type = DisplayableType.CALL;
		data.get(1).type = DisplayableType.PUT;
	}

    @Override
    public Collection<DisplayableType> getTypesToShowForCommodityAndContract(DisplayableCommodity commodity, DisplayableFuture future) {
        return (getNumValidDataRows() % 2 == 0) ? ImmutableList.of(DisplayableType.CALL) : ImmutableList.of(DisplayableType.PUT);
    }

    @Override
    public Collection<DisplayableOption> getOptionsToShowForCommodityContractAndType(DisplayableCommodity commodity, DisplayableFuture future, DisplayableType type) {
        Collection<DisplayableOption> baseOptions = super.getOptionsToShowForCommodityContractAndType(commodity, future, type);
        int         numRows             = getNumValidDataRows();
        // An even valid-row count means the call is being chosen: base options are sorted by
        // distance from the future's last traded price and only the nearest is kept. E.g. with the
        // future at 102 and strikes 100 and 105, strike 100 (distance 2) beats 105 (distance 3);
        // on a tie the sort keeps whichever came first in the base list.
        if (numRows % 2 == 0) {
            float futureSpotPrice = SymbolsInventory.getLastTradedPriceForToken(future.getToken());
            return  baseOptions.stream().sorted((o1, o2)->Floats.compare(
                                            Math.abs(futureSpotPrice - o1.getOption().getStrikePrice()),
                                            Math.abs(futureSpotPrice - o2.getOption().getStrikePrice())))
                                    .limit(1).collect(Collectors.toList());
        } else {
            // Row 0 holds the chosen call here, so the put list is cut to options whose strike
            // equals it exactly.
            int prevOptStrikePx = data.get(0).option.getOption().getStrikePrice();
            return baseOptions.stream().filter(o->o.getOption().getStrikePrice() == prevOptStrikePx).collect(Collectors.toList());
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == IS_BUY_COL) return; // Updating the buy/sell column is not allowed
        super.setValueAt(value, row, col);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == IS_BUY_COL) return false; // Updating the buy/sell column is not allowed
        return  super.isCellEditable(row, col)
                && (row == 0 || (row > 0 && IntStream.range(0, row).allMatch(i -> data.get(i).isValid())));
    }
    
    private int getNumValidDataRows() {
    	return (int) data.stream().filter(r -> r.isValid()).count();
    }
    
    @Override
    public void removeData(int[] rows) {
    	// Removes from the lowest requested row to the end; an empty selection clears every row.
    	super.removeData(IntStream.range(Arrays.stream(rows).min().orElse(0), data.size()).toArray());
    }
    
}
