/*
 * Combo box whose selected index is passed straight to the chart state as the style number. In
 * spread mode only Line is offered, while lastselected keeps the earlier choice so it can be
 * restored.
 */
package charts.buttons;

import charts.Chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class ChangeChartStyle2 extends JComboBox implements ItemListener {

	private static final long serialVersionUID = 1L;
	private Chart chart;
	
	private static String[] styles = {"Line", "Candles", "OHLC", "HLC"};
	private static String[] lineOnly = {"Line"};
	private int lastselected;
	private boolean spread = false;
	
	public ChangeChartStyle2(Chart chart) {
		super(styles);
		this.chart = chart;
		lastselected = chart.getState().getChartStyle();
		// The index is selected before the listener is attached, so this first selection is not
		// written back to the state.
		setSelectedIndex(lastselected);
		addItemListener(this);
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		int n = getSelectedIndex();
		if (!spread)
			lastselected = n;
		chart.getState().setChartStyle(n);
	}

	public void changeSpread(boolean spreadOn) {
		spread = spreadOn;
		if (spreadOn) {
			setModel(new DefaultComboBoxModel(lineOnly));
			setSelectedIndex(0);
			chart.getState().setChartStyle(0);
			return;
		}
		setModel(new DefaultComboBoxModel(styles));
		setSelectedIndex(lastselected);
		// A fresh model already sits on index 0, so reselecting 0 may fire no item event; in that
		// case the style is set here directly.
		if (lastselected == 0)
			chart.getState().setChartStyle(0);
	}
}
