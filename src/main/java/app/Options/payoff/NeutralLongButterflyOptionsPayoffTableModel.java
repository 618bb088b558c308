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

/**
 * Four legs in fixed order: sold call, sold put, bought call, bought put. Legs are picked row by
 * row, so the valid-row count tells which leg is being chosen.
 */
public class NeutralLongButterflyOptionsPayoffTableModel extends OptionsPayoffTableModel {	
	private static final long serialVersionUID = 1L;
	
	NeutralLongButterflyOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.NEUTRAL_LONG_BUTTERFLY.getNumInput());
		data.get(0).isBuy = false;
		data.get(1).isBuy = false;
		data.get(2).isBuy = true;
		data.get(3).isBuy = true;
		
		data.get(0).type = DisplayableType.CALL;
		data.get(1).type = DisplayableType.PUT;
		data.get(2).type = DisplayableType.CALL;
		data.get(3).type = DisplayableType.PUT;
	}
	
    @Override
    public Collection<DisplayableType> getTypesToShowForCommodityAndContract(DisplayableCommodity commodity, DisplayableFuture future) {
        // An even count offers calls and an odd count offers puts, matching rows 0 to 3.
        return (getNumValidDataRows() % 2 == 0) ? ImmutableList.of(DisplayableType.CALL) : ImmutableList.of(DisplayableType.PUT);
    }

    @Override
    public Collection<DisplayableOption> getOptionsToShowForCommodityContractAndType(DisplayableCommodity commodity, DisplayableFuture future, DisplayableType type) {
        Collection<DisplayableOption> baseOptions = super.getOptionsToShowForCommodityContractAndType(commodity, future, type);
        int         numRows             = getNumValidDataRows();
        // Every strike choice below is measured against the future's last traded price.
        float       futureSpotPrice     = SymbolsInventory.getLastTradedPriceForToken(future.getToken());
        switch (numRows){
            // Offers the single strike nearest that price. On a tie, the first in base order wins
            // because the sort is stable.
            case 0: // No Option is selected currently. Return ATM Calls...
                return baseOptions.stream()
                                    .sorted((o1, o2)->Floats.compare(Math.abs(futureSpotPrice - o1.getOption().getStrikePrice()), Math.abs(futureSpotPrice - o2.getOption().getStrikePrice())))
                                    .limit(1).collect(Collectors.toList());
            case 1: // We just picked the ATM call option. Return that same ATM option for Put...
                int prevOptStrikePx = data.get(0).option.getOption().getStrikePrice();
                return baseOptions.stream().filter(o->o.getOption().getStrikePrice() == prevOptStrikePx).collect(Collectors.toList());
            // Strikes must be strictly above row 0's strike, so the bought call never shares the
            // sold strike.
            case 2: // Both ATM legs are picked. Return all call options that have higher strike price than the sold call option..
                int callOptStrikePx = data.get(0).option.getOption().getStrikePrice();
                return baseOptions.stream().filter(o->o.getOption().getStrikePrice() > callOptStrikePx).collect(Collectors.toList());
            case 3: // The bought call is picked. Return all put options that have lower strike price than the sold put option..
                int putOptStrikePx = data.get(1).option.getOption().getStrikePrice();
                return baseOptions.stream().filter(o->o.getOption().getStrikePrice() < putOptStrikePx).collect(Collectors.toList());
            // Once four legs are filled, nothing more is offered.
            default:
                return ImmutableList.of();
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        if (col == IS_BUY_COL) return; // Updating the buy/sell column is not allowed
        super.setValueAt(value, row, col);
    }

    /**
     * Rows unlock in order, which keeps the valid-row count aligned with the leg being picked.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if (col == IS_BUY_COL) return false; // Updating the buy/sell column is not allowed
        return  super.isCellEditable(row, col)
                && (row == 0 || (row > 0 && IntStream.range(0, row).allMatch(i -> data.get(i).isValid())));
    }
    
    private int getNumValidDataRows() {
    	return (int) data.stream().filter(r -> r.isValid()).count();
    }
    
    /**
     * Removing a middle leg also drops the later legs chosen relative to it.
     */
    @Override
    public void removeData(int[] rows) {
    	super.removeData(IntStream.range(Arrays.stream(rows).min().orElse(0), data.size()).toArray());
    }
    
}
