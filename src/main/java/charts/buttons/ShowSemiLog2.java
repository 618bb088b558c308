/*
 * Combo box that chooses the value-axis scale: index 0 (Linear) turns semi-log off and Log turns
 * it on. Only selection events act; the matching deselection events are ignored.
 */
package charts.buttons;

import charts.Chart;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

public class ShowSemiLog2  extends JComboBox implements ItemListener {

	private static final long serialVersionUID = 1L;
	private Chart chart;

	private static String[] scaleNames = {"Linear", "Log"};
	
	public ShowSemiLog2(Chart chart) {
		super(scaleNames);
		this.chart = chart;
		addItemListener(this);
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		chart.setSemiLog(getSelectedIndex() != 0);
	}
}
