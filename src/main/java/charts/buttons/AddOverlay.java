/*
 * Offers a popup of price overlays (Bollinger Bands, Moving Average, R&S Levels) behind a split
 * tool button. Each item stores its indicator id as its component name. A click parses that id
 * back, builds a plot from the chart state, and adds it as an overlay only if editing it returns
 * true.
 */
package charts.buttons;

import charts.Chart;
import charts.ChartToolSplitButton;
import charts.IndicatorItem;
import charts.plots.IndicatorType;
import charts.plots.Indicators;
import charts.plots.Plot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class AddOverlay extends ChartToolSplitButton implements ActionListener {
	private static final long serialVersionUID = 1L;
	private static IndicatorItem[] items = {
		new IndicatorItem("Bollinger Bands", IndicatorType.BBAND),
		new IndicatorItem("Moving Average", IndicatorType.MOV),
		new IndicatorItem("R&S Levels", IndicatorType.RSLEVEL)
	};
	
	private Chart cv;
	private JPopupMenu menu;
	
	public AddOverlay(Chart cv) {
		super("Add Plot", "overlay.png", "Add price plots");
		this.cv = cv;
		menu = mkMenu();
	}

	protected void execute() {
		menu.show(this, 0, getHeight());
	}

	private JPopupMenu mkMenu() {
		JPopupMenu menu = new JPopupMenu();
		for (int i=0; i<items.length; i++) {
			JMenuItem item = new JMenuItem(items[i].getName());
			item.addActionListener(this);
			item.setName(""+items[i].getID());
			menu.add(item);
		}
		return menu;
	}

	public void actionPerformed(ActionEvent e) {
		JMenuItem item = (JMenuItem)e.getSource();
		int n = Integer.parseInt(item.getName());
		Plot plot = Indicators.mk(cv.getState(), IndicatorType.fromId(n));
		// No plot for this type means nothing is added.
		if (plot == null)
			return;
		if (plot.edit())
			cv.addOverlay(plot);
	}

}
