/*
 * Table model for a two-row strategy that sells a future in row 0 and a put in row 1. The count of
 * valid rows alternates the offered type between FUT and PUT. The buy column cannot be changed,
 * rows fill in order, and a removal drops the first chosen row and all rows after it.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableType;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.IntStream;

public class VolatileCoveredPutOptionsPayoffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;

	VolatileCoveredPutOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.VOLATILE_COVERED_PUT.getNumInput());
		data.get(0).isBuy = false;
		data.get(1).isBuy = false;
		data.get(0).type  = DisplayableType.FUT;
		data.get(1).type  = DisplayableType.PUT;
	}

	/**
	 * 0 valid rows offers FUT for row 0, and 1 valid row offers PUT for row 1.
	 */
	@Override
	public Collection<DisplayableType> getTypesToShowForCommodityAndContract(final DisplayableCommodity commodity, final DisplayableFuture future) {
		return getNumValidDataRows() % 2 == 0 ? ImmutableList.of(DisplayableType.FUT) : ImmutableList.of(DisplayableType.PUT);
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// Writes to the buy column are ignored, so both rows stay as sells.
		if(col == IS_BUY_COL)
			return;
		super.setValueAt(value, row, col);
	}
	@Override
	public boolean isCellEditable(int row, int col) {
		if(col == IS_BUY_COL)
			return false;
		// Row 2 is editable only while rows 0 and 1 are both valid, and row 0 passes this extra
		// check at once.
		return super.isCellEditable(row, col) && (row == 0 || row > 0 && IntStream.range(0, row).allMatch(i -> data.get(i).isValid()));
	}
	private int getNumValidDataRows() {
		return (int) data.stream().filter(r -> r.isValid()).count();
	}
	@Override
	public void removeData(int[] rows) {
		// Removal runs from the smallest selected index to the end. With no indices given, it
		// starts at 0 and removes every row.
		super.removeData(IntStream.range(Arrays.stream(rows).min().orElse(0), data.size()).toArray());
	}
}
