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

/*
Volatile buy straddle: buy a call and a put option.
In this volatile strategy, the strike price of both the call and put option is the same.
*/
public class VolatileBuyStraddleOptionsPayoffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;

	VolatileBuyStraddleOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.VOLATILE_BUY_STRADDLE.getNumInput());
		data.get(0).isBuy = true;
		data.get(1).isBuy = true;
		data.get(0).type = DisplayableType.CALL;
		data.get(1).type = DisplayableType.PUT;
	}

	@Override
	public Collection<DisplayableType> getTypesToShowForCommodityAndContract(final DisplayableCommodity commodity,
			final DisplayableFuture future) {
		// Legs alternate by the count of valid rows: 0 valid rows offers CALL, 1 offers PUT, 2
		// offers CALL again.
		return (getNumValidDataRows() % 2 == 0) ? ImmutableList.of(DisplayableType.CALL)
				: ImmutableList.of(DisplayableType.PUT);
	}

	@Override
	public Collection<DisplayableOption> getOptionsToShowForCommodityContractAndType(
			final DisplayableCommodity commodity, final DisplayableFuture future, final DisplayableType type) {
		final Collection<DisplayableOption> baseOptions = super.getOptionsToShowForCommodityContractAndType(commodity,
				future, type);
		final int numRows = getNumValidDataRows();
		if (numRows % 2 == 0) {
			// If we're selecting the call option, show the best
			// ATM call option (strike price closest to future), based on LTP
			final float futureSpotPrice = SymbolsInventory.getLastTradedPriceForToken(future.getToken());

			// Keeps only the strike nearest the future's LTP. For example, an LTP of 102 with
			// strikes 100 and 105 gives the 100 strike.
			return baseOptions.stream().sorted((o1, o2) -> Floats.compare(
					Math.abs(futureSpotPrice - o1.getOption().getStrikePrice()),
					Math.abs(futureSpotPrice - o2.getOption().getStrikePrice()))).limit(1).collect(Collectors.toList());
		} else {
			// If we're selecting the put option, show the best
			// ATM put option (strike price equal to first row call option strike)
			final int prevOptStrikePx = data.get(0).option.getOption().getStrikePrice();
			return baseOptions
                    .stream()
                    .filter(o -> o.getOption().getStrikePrice() == prevOptStrikePx)
                    .collect(Collectors.toList());
		}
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
		// A row becomes editable only when every row above it is valid, so the call is always
		// chosen before the put.
		return super.isCellEditable(row, col)
				&& (row == 0 || row > 0 && IntStream.range(0, row).allMatch(i -> data.get(i).isValid()));

	}

	private int getNumValidDataRows() {
		return (int) data.stream().filter(r -> r.isValid()).count();
	}

	@Override
	public void removeData(final int[] rows) {
		// Remove the lowest selected row and every row after it
		super
                .removeData(IntStream
				.range(Arrays.stream(rows).min().orElse(0),
				data.size())
				.toArray());
	}
}
