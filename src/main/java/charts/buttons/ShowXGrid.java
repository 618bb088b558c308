/*
 * Toggle button for the vertical grid. It starts from the state flag, and each click flips the
 * flag and its checked mark together.
 */
package charts.buttons;

import charts.Chart;
import charts.ChartToolButton;

public class ShowXGrid extends ChartToolButton {

	private static final long serialVersionUID = 1L;
	private Chart chart;
	
	public ShowXGrid(Chart chart) {
		super("xgrid.png", "Show Vertical Grid");
		this.chart = chart;
		setChecked(chart.getState().isXGrid());
	}

	protected void execute() {
		boolean check = !isChecked();
		chart.getState().setXGrid(check);
		setChecked(check);
	}
}
