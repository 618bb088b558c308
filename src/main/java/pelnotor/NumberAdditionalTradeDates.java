/*
 * Combo box of trade-date counts for intraday mode, limited to what TDates reports as available,
 * that passes each new selection to its SymbolBar.
 */
package pelnotor;

import cachedata.TDates;

import com.google.common.primitives.Ints;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 
 * JCombobox that displays number of additional trade dates to load in intraday
 * mode.
 *
 */
public class NumberAdditionalTradeDates extends JComboBox<Integer> implements ItemListener {
	private static final long serialVersionUID = -8394993390061067296L;
	private final SymbolBar symbolBar;

	public NumberAdditionalTradeDates(SymbolBar symbolBar) {
		this.symbolBar = symbolBar;
		int[] allowedNumDateValues = { 1, 5, 10, 15, 20, 25, 30 };
		for (int allowedNumDateValue : allowedNumDateValues) {
			// With 12 dates available only 1, 5 and 10 are added; with none available the box
			// stays empty.
			if (allowedNumDateValue <= TDates.getNumDatesAvailable())
				addItem(allowedNumDateValue);
		}
		setToolTipText("Number of trade dates to show in intraday mode");
		addItemListener(this);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// A change of selection also fires a DESELECTED event for the old item, which is skipped
		// so the bar is told only once.
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;

		int dateVal = NumberUtils.toInt(e.getItem().toString(), -1);
		if (dateVal > 0)
			symbolBar.changeNumAdditionalTradeDatesToLoad(Ints.max(new int[] { dateVal, 0 }));
	}
}
