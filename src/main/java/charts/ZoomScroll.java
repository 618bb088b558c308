/*
 * Keeps a horizontal scroll bar in step with the x axis's visible window and turns user scrolling
 * into chart zooms. compute copies start, width and timescale length from the x axis into the bar,
 * and the listener reads the bar's value back and zooms to a window of the same width starting
 * there.
 */
package charts;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZoomScroll extends JScrollBar {
  private static final long serialVersionUID = 1L;
  private ChartState state;
  /**
   * True when the user left the bar short of its right end; while set, compute does not jump to
   * the end.
   */
  private boolean isAtUserSetValue = false;
  private static final Logger logger = LoggerFactory.getLogger(ZoomScroll.class);

  /**
   * Instantiates a new horizontal zoom scroll bar.
   *
   * @param state the chart state
   */
  ZoomScroll(ChartState state) {
    super(JScrollBar.HORIZONTAL);
    this.state = state;
    enableListener();
  }

  /**
   * Updates the scroll bar from the visible range of the x axis.
   */
  void compute() {
    XAxis xaxis = state.getXAxis();
    int nbars = xaxis.getTimeScale().length;
    int end = xaxis.getEnd();
    int start = xaxis.getStart();
    int n = end - start + 1;
    setValues(start, n, 0, nbars);
    // Disabled when every bar is visible, e.g. 50 of 50.
    setEnabled(n < nbars);
    if (this.isEnabled() && !isAtUserSetValue) {
      // Swing clamps the value to maximum minus extent, so this shows the latest data.
      setValue(getMaximum());
    }
  }

  /**
   * Zooms the chart to the scrolled position when the user moves the bar.
   */
  private void enableListener() {
    this.addAdjustmentListener(new AdjustmentListener() {
      @Override
      public void adjustmentValueChanged(AdjustmentEvent e) {
        int max = getMaximum();
        int visible = getVisibleAmount();
        int n = getValue();
        // Waits for the drag to finish.
        if (ZoomScroll.this.isEnabled() && (n != 0 || max != visible) && !e.getValueIsAdjusting()) {
          isAtUserSetValue = ((visible != max) && (n + visible != max));
          if (isAtUserSetValue) {
            logger.debug("User has set a value for the scrollbar");
          } else {
            logger.debug("User has not set a value for the scrollbar");
          }
          XAxis xaxis = state.getXAxis();
          int end = xaxis.getEnd();
          int start = xaxis.getStart();
          // Keeps the window width: start 10 and end 29 give 20, so value 40 zooms to 40..59.
          int nn = end - start + 1;
          start = n;
          end = n + nn - 1;
          state.getChart().zoom(start, end);
        }
      }
    });
  }
}
