/*
 * Table model for a four-leg strategy: buy call, buy put, sell call and sell put, in rows 0 to 3.
 * The count of valid rows picks the type and the allowed strikes for the next leg. The first leg
 * is the strike nearest the future's last traded price, and later legs are limited by the strikes
 * already chosen in rows 0 and 1. Since those later choices depend on earlier rows, rows fill in
 * order and a removal clears every row after the first one removed.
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

public class VolatileShortButterflyOptionsPayoffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;

	VolatileShortButterflyOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.VOLATILE_SHORT_BUTTERFLY.getNumInput());
		data.get(0).isBuy = true;
		data.get(1).isBuy = true;
		data.get(2).isBuy = false;
		data.get(3).isBuy = false;
		data.get(0).type  = DisplayableType.CALL;
		data.get(1).type  = DisplayableType.PUT;
		data.get(2).type  = DisplayableType.CALL;
		data.get(3).type  = DisplayableType.PUT;
	}

	/**
	 * The parity of the valid row count gives CALL, PUT, CALL and PUT for rows 0 to 3.
	 */
	@Override
	public Collection<DisplayableType> getTypesToShowForCommodityAndContract(final DisplayableCommodity commodity, final DisplayableFuture future) {
		return getNumValidDataRows() % 2 == 0 ? ImmutableList.of(DisplayableType.CALL) : ImmutableList.of(DisplayableType.PUT);
	}
	@Override
	public Collection<DisplayableOption> getOptionsToShowForCommodityContractAndType(
			final DisplayableCommodity commodity, final DisplayableFuture future, final DisplayableType type) {
		final Collection<DisplayableOption> baseOptions = super.getOptionsToShowForCommodityContractAndType(commodity, future, type);
		final int       numRows           = getNumValidDataRows();
		final float futureSpotPrice = SymbolsInventory.getLastTradedPriceForToken(future.getToken());

		// Each case reads earlier rows by index, which assumes that the valid rows are the first
		// ones. isCellEditable keeps that true by allowing edits only after every earlier row is
		// valid.
		switch(numRows) {
		case 0:
			// Options are sorted by distance from spot and only the nearest is kept. With spot 102
			// and strikes 95, 100 and 105, the distances are 7, 2 and 3, so 100 is kept. On a tie
			// the sort keeps the one listed first.
			return baseOptions.stream().sorted((o1, o2) -> Floats.compare(Math.abs(futureSpotPrice - o1.getOption().getStrikePrice()), Math.abs(futureSpotPrice - o2.getOption().getStrikePrice()))).limit(1)
					.collect(Collectors.toList());
		case 1:
			// The bought put must share the bought call's strike.
			final int prevOptStrikePx = data.get(0).option.getOption().getStrikePrice();
			return baseOptions.stream().filter(o -> o.getOption().getStrikePrice() == prevOptStrikePx)
					.collect(Collectors.toList());
		case 2:
			// The sold call must have a strike above the row 0 call's strike. With row 0 at 100,
			// only strikes of 101 and up are listed.
			final int callOptStrikePx = data.get(0).option.getOption().getStrikePrice();
			return baseOptions.stream().filter(o -> o.getOption().getStrikePrice() > callOptStrikePx)
					.collect(Collectors.toList());
		case 3:
			// The sold put must have a strike below the row 1 put's strike.
			final int putOptStrikePx = data.get(1).option.getOption().getStrikePrice();
			return baseOptions.stream().filter(o -> o.getOption().getStrikePrice() < putOptStrikePx)
					.collect(Collectors.toList());
		default:
			// Once all four legs are valid, nothing more is offered.
			return ImmutableList.of();
		}
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Writes to the buy column are ignored because the constructor fixes each leg's side.
		if(col == IS_BUY_COL)
			return;
		super.setValueAt(value, row, col);
	}
	@Override
	public boolean isCellEditable(int row, int col) {
		if(col == IS_BUY_COL)
			return false;
		return super.isCellEditable(row, col) && (row == 0 || row > 0 && IntStream.range(0, row).allMatch(i -> data.get(i).isValid()));
	}
	private int getNumValidDataRows() {
		return (int) data.stream().filter(r -> r.isValid()).count();
	}
	@Override
	public void removeData(int[] rows) {
		// Removing any row also drops every later row, because the strikes of later legs were
		// filtered against earlier ones. An empty array removes all rows.
		super.removeData(IntStream.range(Arrays.stream(rows).min().orElse(0), data.size()).toArray());
	}
}
