/*
 * Offers either the historical or the intraday period list in one combo. It converts the selected
 * index through the matching table's getPeriod before passing the value to SymbolBar.changePeriod.
 */
package pelnotor;

import charts.ChartPeriods;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

class SymbolPeriods extends JComboBox  implements ItemListener
{
	private static final long serialVersionUID = 1L;

	private SymbolBar cc;
	private boolean hasIntraday = false;
	
	SymbolPeriods(SymbolBar cc)
	{
		super( HistPeriods.getPeriods() );
		this.cc = cc;
		addItemListener(this);
		setToolTipText("Select Periods");
	}
	
	public void setPeriods(boolean includeIntraday) {
		// The flag and the model are set together, so an index is always converted with the same
		// table that filled the list.
		hasIntraday = includeIntraday;
		String[] periods = hasIntraday?ChartPeriods.getPeriods():HistPeriods.getPeriods();
		this.setModel( new DefaultComboBoxModel<String>( periods ));
	}
	
	public void itemStateChanged(ItemEvent e) 
	{
		// Ignores DESELECTED events so each change produces exactly one changePeriod call.
		if ( e.getStateChange() != ItemEvent.SELECTED ) return ;
        int n = getSelectedIndex();
        n = hasIntraday ? ChartPeriods.getPeriod(n) : HistPeriods.getPeriod(n);
        cc.changePeriod(n);
    }
	
	public int getSelectedPeriod() {
		int n = getSelectedIndex();
		return hasIntraday ? ChartPeriods.getPeriod(n) : HistPeriods.getPeriod(n);
	}
}
