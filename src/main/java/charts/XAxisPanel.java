package charts;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

/**
 * Lays out the time axis, a stub that fills the corner beside the y axis, and the zoom bar below
 * both.
 */
public class XAxisPanel extends JComponent {
  private static final long serialVersionUID = 1L;
  private XAxis xaxis;
  private ChartCanvas stub; // empty area next to the x axis, below the y axis
  private ZoomScroll zb;

  // constructor
  XAxisPanel(ChartState state) {
    xaxis = new XAxis(state);
    stub = new ChartCanvas(state);
    zb = new ZoomScroll(state);
    add(zb);
  }

  // compute - recompute axis and zoom bar
  void compute() {
    xaxis.compute();
    zb.compute();
  }

  // refreshZoom - update the zoom bar
  void refreshZoom() {
    zb.compute();
  }

  void repaintAll() {
    repaint();
    zb.repaint();
  }

  void redrawAll() {
    xaxis.paint();
    zb.compute();
  }

  // doLayout - size the axis, stub and zoom bar (18 pixels high)
  @Override
  public void doLayout() {
    int w = getWidth();
    int h = getHeight();
    // The axis leaves YAxisWidth on the right, where paintComponent draws the stub.
    xaxis.reshape(w - ChartConstants.YAxisWidth, ChartConstants.XAxisHeight);
    stub.reshape(ChartConstants.YAxisWidth, h);
    xaxis.paint();
    stub.paint();
    // The 18-pixel zoom bar sits under the axis across the full width.
    zb.setBounds(0, ChartConstants.XAxisHeight, w, 18);
  }

  @Override
  public void paintComponent(Graphics g) {
    Graphics2D g2 = (Graphics2D) g;
    int w = getWidth();
    xaxis.draw(g2, 0, 0);
    stub.draw(g2, w - ChartConstants.YAxisWidth, 0);
  }

  @Override
  public Dimension getPreferredSize() {
    // The height must match doLayout: axis height plus the 18-pixel bar.
    return new Dimension(1, ChartConstants.XAxisHeight + 18);
  }
}
