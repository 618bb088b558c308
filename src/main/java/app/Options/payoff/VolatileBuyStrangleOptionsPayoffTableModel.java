/*
 * Table model for a two-leg strategy that buys a call in row 0 and a put in row 1. The count of
 * valid rows decides which type is offered next and which strikes are listed, measured against the
 * future's last traded price. The buy column cannot be changed, rows can only be filled in order,
 * and a removal clears everything from the first chosen row to the end.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableOption;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import symbols.SymbolsInventory;

public class VolatileBuyStrangleOptionsPayoffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;

	VolatileBuyStrangleOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.VOLATILE_BUY_STRANGLE.getNumInput());
		data.get(0).isBuy = true;
		data.get(1).isBuy = true;
		data.get(0).type  = DisplayableType.CALL;
		data.get(1).type  = DisplayableType.PUT;
	}

	/**
	 * An even count of valid rows offers CALL and an odd count offers PUT, so 0 valid rows gives
	 * the row 0 call and 1 gives the row 1 put.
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

		// With spot 100 and strikes 90, 100 and 110, an even row count keeps only 110 and an odd
		// count keeps only 90. A strike equal to spot is dropped in both cases.
		return numRows % 2 == 0 ? baseOptions.stream().filter(o -> o.getOption().getStrikePrice() > futureSpotPrice)  .collect(Collectors.toList()) :
		                          baseOptions.stream().filter(o -> o.getOption().getStrikePrice() < futureSpotPrice).collect(Collectors.toList());
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Writes to the buy column are ignored because the constructor fixes both legs as buys.
		if(col == IS_BUY_COL)
			return;
		super.setValueAt(value, row, col);
	}
	@Override
	public boolean isCellEditable(int row, int col) {
		if(col == IS_BUY_COL)
			return false;
		// A row is editable only when every row above it is valid, so legs are entered in order.
		return super.isCellEditable(row, col) && (row == 0 || row > 0 && IntStream.range(0, row).allMatch(i -> data.get(i).isValid()));
	}
	private int getNumValidDataRows() {
		return (int) data.stream().filter(r -> r.isValid()).count();
	}
	@Override
	public void removeData(int[] rows) {
		// Every row from the lowest selected index to the end is passed on. An empty array starts
		// the range at 0, so all rows go.
		super.removeData(IntStream.range(Arrays.stream(rows).min().orElse(0), data.size()).toArray());
	}
}
