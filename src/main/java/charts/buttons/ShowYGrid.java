/*
 * Toggle button for the horizontal grid. It starts from the state flag, and each click flips the
 * flag and its checked mark together.
 */
package charts.buttons;

import charts.Chart;
import charts.ChartToolButton;

public class ShowYGrid extends ChartToolButton {

	private static final long serialVersionUID = 1L;
	private Chart chart;
	
	public ShowYGrid(Chart chart) {
		super("ygrid.png", "Show Horizontal Grid");
		this.chart = chart;
		setChecked(chart.getState().isYGrid());
	}

	protected void execute() {
		boolean check = !isChecked();
		chart.getState().setYGrid(check);
		setChecked(check);
	}
}
