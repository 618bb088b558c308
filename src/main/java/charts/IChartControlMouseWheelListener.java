/*
 * Lets a control first say whether it wants a wheel event, and then handle it.
 */
package charts;

import java.awt.event.MouseWheelEvent;

public interface IChartControlMouseWheelListener {
	boolean isInterestedInMouseWheelEvent(MouseWheelEvent e);
	void onMouseWheelMoved(MouseWheelEvent e);
}
