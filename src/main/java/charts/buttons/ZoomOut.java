/*
 * Zooms the chart out on a click, and also on wheel events from the chart area, where the
 * constructor registers this button as a listener.
 */
package charts.buttons;

import charts.Chart;
import charts.ChartToolButton;
import charts.IChartControlMouseWheelListener;

import java.awt.event.MouseWheelEvent;

public class ZoomOut extends ChartToolButton implements IChartControlMouseWheelListener {
	private static final long serialVersionUID = 1L;
	private Chart cv;
	
	public ZoomOut(Chart cv) {
		super("zoomout.png", "Zoom Out");
		this.cv = cv;
		this.cv.getChartPanel().getChartArea().addChartControlMouseWheelListener(this);
	}

	protected void execute() {
		cv.zoomout();
	}

	@Override
	public boolean isInterestedInMouseWheelEvent(MouseWheelEvent e) {
		// Zero or positive rotation (the wheel turned toward the user) means zoom out; negative
		// rotation is left for zoom in.
		return isEnabled() && e != null && e.getWheelRotation() >= 0;
	}

	@Override
	public void onMouseWheelMoved(MouseWheelEvent e) {
		if (isInterestedInMouseWheelEvent(e)) {
			execute();
		}
	}
}
