/*
 * A combo box of the valid chart types that reports each selection to the SymbolBar and to App.
 * Combo index equals ordinal because Unknown is excluded and last, so the index predicates pass
 * indices straight to ChartType.fromInt.
 */
package pelnotor;

import app.App;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class ChartTypes extends JComboBox<ChartType> implements ItemListener {
	private static final long serialVersionUID = 1L;
	private SymbolBar cc;
	ChartTypes(SymbolBar cc) {
		super(ChartType.getAllValidValues());
		this.cc = cc;
		addItemListener(this);
		setToolTipText("Select Chart Type");
	}
	/**
	 * Names that resolve to Unknown are ignored. changeType is first told the current index.
	 * setSelectedIndex then fires itemStateChanged, which reports the new type when the index
	 * differs.
	 */
	public void select(String id) {
		ChartType ct = ChartType.fromString(id);
		if(ct != ChartType.Unknown) {
			cc.changeType(getSelectedIndex());
			setSelectedIndex(ct.ordinal());
		}
	}
	
	boolean hasExpiry(int n) {
		return ChartType.fromInt(n).hasExpiry();
	}
	
	boolean isSpread(int n) {
		return ChartType.fromInt(n).isSpread();
	}
	
	boolean isIndex(int n) {
		return ChartType.fromInt(n).isIndex();
	}
	 
	boolean hasIntraday(int n) {
		return ChartType.fromInt(n).hasIntraday();
	}
	
	boolean isContract(int n) {
		return ChartType.fromInt(n).isContract();
	}
	
	boolean isCommodity(int n) {
		return ChartType.fromInt(n).isCommodity();
	}
	
	boolean isOption(int n) {
		return ChartType.fromInt(n).isOption();
	}
 
	/**
	 * Deselection events are skipped, so each change calls changeType once, with the new index.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		if(e.getStateChange() != ItemEvent.SELECTED)
			return;
		App.setChartTypeSelected(e.getItem().toString());
		cc.changeType(getSelectedIndex());
	}
	
	
}
