/*
 * A combo box offers chart periods, with labels in pd and minute values in ipd matched by index,
 * and reports the selected value to its ChartView; for example choosing "15 Mins" at index 3 sends
 * 15.
 */
package app;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

class ChartViewPeriods extends JComboBox implements ItemListener {
	private static final long serialVersionUID = 1L;

	private static String[] pd = {"1 Min", "5 Mins", "10 Mins", "15 Mins", "30 Mins"};
    private static int[] ipd = {1,5,10,15,30};

    private ChartView cv;
    ChartViewPeriods (ChartView cv) {
	super (pd);
	this.cv = cv;
	// Selecting "5 Mins" before the listener is attached sends no period to the ChartView during
	// construction.
	setSelectedIndex(1);
	addItemListener (this);
    }

    public Dimension getPreferredSize () {
	return new Dimension (75,22);
    }
    public void itemStateChanged(ItemEvent e) {
	// A change also fires a DESELECTED event for the old item; only the SELECTED one is acted on.
	if (e.getStateChange () != ItemEvent.SELECTED)
	    return;
	int n = getSelectedIndex ();
	cv.ChangePeriods(ipd[n]);
    }
}
