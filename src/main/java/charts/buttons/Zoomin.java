/*
 * Zooms the chart in on a click. It also registers with the chart area for wheel events, and while
 * enabled it claims those with negative rotation (the wheel turned away from the user).
 */
package charts.buttons;

import charts.Chart;
import charts.ChartToolButton;
import charts.IChartControlMouseWheelListener;

import java.awt.event.MouseWheelEvent;

public class Zoomin extends ChartToolButton implements IChartControlMouseWheelListener {
	private static final long serialVersionUID = 1L;
	private Chart cv;
	
	public Zoomin(Chart cv) {
		super("zoomin.png", "Zoom In");
		this.cv = cv;
		this.cv.getChartPanel().getChartArea().addChartControlMouseWheelListener(this);
	}

	protected void execute() {
		cv.zoomin();
	}

	@Override
	public boolean isInterestedInMouseWheelEvent(MouseWheelEvent e) {
		return isEnabled() && e != null && e.getWheelRotation() < 0;
	}

	@Override
	public void onMouseWheelMoved(MouseWheelEvent e) {
		// Zooms in on every delivered event; the interest test is not repeated here.
		execute();
	}
}
