/*
 * Tool button that resets the chart's zoom through Chart.zoomReset when clicked.
 */
package charts.buttons;

import charts.Chart;
import charts.ChartToolButton;

public class ZoomReset extends ChartToolButton {
	private static final long serialVersionUID = 1L;
	private Chart cv;
	
	public ZoomReset(Chart cv) {
		super("resetzoom.png", "Zoom Reset");
		this.cv = cv;
	}

	protected void execute() {
		cv.zoomReset();
	}
}
