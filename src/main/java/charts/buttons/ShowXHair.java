/*
 * Toggle button for the cross hair. It starts from the state flag, and each click flips the flag
 * and its checked mark together.
 */
package charts.buttons;

import charts.Chart;
import charts.ChartToolButton;

public class ShowXHair extends ChartToolButton {

	private static final long serialVersionUID = 1L;
	private Chart chart;
	
	public ShowXHair(Chart chart) {
		super("xhair.png", "Show Cross Hair");
		this.chart = chart;
		setChecked(chart.getState().isCrossHair());
	}

	protected void execute() {
		boolean check = !isChecked();
		chart.getState().setCrossHair(check);
		setChecked(check);
	}
}
