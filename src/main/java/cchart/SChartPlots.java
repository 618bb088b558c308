/*
 * Plot area of the chart. SChart reshapes it, then calls clear, drawWaterMark, the grid methods,
 * setMinMax, setSpan and drawLines, which all draw into an SChartCanvas; paintComponent only
 * copies that image and overlays the crosshair. drawLines stores the series, so tooltip lookups
 * use whatever was last drawn. On hover, the first visible series with a point near the cursor
 * supplies a date, and every visible series then adds its name, date and value at that date to a
 * multi-line tooltip.
 */
package cchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;

import org.apache.commons.lang3.StringUtils;

import pro.config.ConfigurationManager;

import watermark.WaterMark;
import watermark.WaterMarkImage;

class SChartPlots extends JComponent implements MouseListener, MouseMotionListener {
    private static final long serialVersionUID = 1L;

    private SChartCanvas b;
    private int width, height;
    private SChartToolTip tooltip = new SChartToolTip();
    private Series[] ss;
    private WaterMark wm;
    private boolean xhair;
    /**
     * Crosshair position in component pixels; a negative value hides the crosshair in
     * paintComponent.
     */
    private int chx, chy;

    public SChartPlots() {
        b = new SChartCanvas();
        wm = new WaterMarkImage(null);
        setToolTipText("tooltip"); // enables tooltips; the real text comes from getToolTipText(MouseEvent)
        addMouseListener(this);
        addMouseMotionListener(this);
    }

    /**
     * Always returns the same SChartToolTip, so the labels set in getToolTipText are what Swing
     * shows.
     */
    public JToolTip createToolTip() {
        return tooltip;
    }

    void reshaped(int w, int h) {
        width = w;
        height = h;
        b.reshape(w, h);
        b.clear();
        b.drawFrame();
    }

    protected void paintComponent(Graphics g) {
        b.draw(g, 0, 0);

        // The crosshair is drawn on screen with the Graphics' current colour, not into the canvas,
        // so moving it needs only a repaint.
        if (xhair && chx >= 0 && chy >= 0) {
            g.drawLine(0, chy, width, chy);
            g.drawLine(chx, 0, chx, height);
        }
    }

    void drawHGrid(SChartYAxis yaxis) {
        yaxis.drawGrid(b, width);
    }

    void drawVGrid(SChartXAxis xaxis) {
        xaxis.drawGrid(b, height);
    }

    void setMinMax(float min, float max) {
        b.setMinMaxY(min, max);
    }

    void setSpan(int start, int end) {
        b.setSpan(start, end);
    }

    void drawLines(Series[] ss) {
        this.ss = ss;
        // With height - 5 and a margin of 5, values map to y from 5 (max) to height (min),
        // matching the frame's 5-px top offset. setDimensions must come before setMargin, because
        // setMargin reads pwidth through getX.
        b.setDimensions(width, height - 5);
        b.setMargin(5);

        for (int i = 0; i < ss.length; i++) {
            if (!ss[i].isVisible())
                continue;
            int[] t = ss[i].getPoints();
            float[] v = ss[i].getValues();
            // Every visible series is drawn with line style 4, in the colour SChart assigned it.
            b.drawLineSeries(t, v, 4, ss[i].getColor());
        }
    }

    public void clear() {
        b.clear();
        b.drawFrame();
    }

    /**
     * When text is found, it goes into the custom tooltip's labels and an empty string is returned
     * so Swing keeps a tooltip active. Null hides it.
     */
    public String getToolTipText(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        String s = getToolTip(x, y);
        if (s != null) {
            tooltip.setToolTipValues(s);
            tooltip.setVisible(true);
            return "";
        } else {
            tooltip.setVisible(false);
            return null;
        }
    }

    /**
     * -1 means no delay has been saved yet, so nothing is restored.
     */
    private int defaultToolTipDismissDelay = -1;
    /**
     * The setting is read once, when the class loads, and converted from seconds to milliseconds;
     * the default of 10 gives 10000 ms.
     */
    private static final int configuredToolTipDismissDelay = ConfigurationManager
            .getIntValue("mainframe.chartpanel.seasonalchart.tooltip.dismissdelay", 10) * 1000;

    /**
     * The saved delay is restored on every call, so each hit saves the normal delay rather than
     * the raised one.
     */
    private String getToolTip(int x, int y) {
        // Restore the dismiss delay saved on the last hit
        if (defaultToolTipDismissDelay > 0)
            ToolTipManager.sharedInstance().setDismissDelay(defaultToolTipDismissDelay);

        if (ss == null)
            return null;

        int j = -1, i, dt = 0;

        for (i = 0; i < ss.length; i++) {
            if (!ss[i].isVisible())
                continue;
            int[] t = ss[i].getPoints();
            float[] v = ss[i].getValues();
            j = b.hit(t, v, x, y);
            if (j >= 0) {
                dt = ss[i].getDateValue(j);
                break;
            }
        }
        // A date of 0 is treated as no date, so no tooltip is shown.
        if (j < 0 || dt == 0)
            return null;

        String s = "";
        for (i = 0; i < ss.length; i++) {
            if (!ss[i].isVisible())
                continue;
            // Each series is located by the shared date, so different series may give different
            // indices for the same point in time.
            j = ss[i].locate(dt);
            // Each series adds three '#'-separated lines (name, date, value), which SChartToolTip
            // splits into separate labels.
            if (s.length() > 0)
                s += "#";
            s += ss[i].getName();
            s += "#Date: " + ss[i].getDateString(j);
            s += "#Value: " + ss[i].getValueString(j);
        }

        // Keep the tooltip up at least as long as configured
        if (StringUtils.isNotBlank(s)) {
            // The current delay is saved, then raised to at least the configured value; the next
            // call restores it first.
            defaultToolTipDismissDelay = ToolTipManager.sharedInstance().getDismissDelay();
            ToolTipManager.sharedInstance().setDismissDelay(
                    Math.max(defaultToolTipDismissDelay, configuredToolTipDismissDelay));
        } else
            return null;

        return s;
    }

    void drawWaterMark() {
        wm.draw(b.getG(), b.getWidth(), b.getHeight(), new Color(248, 248, 248));
    }

    void showCrossHair(boolean checked) {
        xhair = checked;
        repaint();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    /**
     * Negative coordinates make paintComponent skip the crosshair.
     */
    public void mouseExited(MouseEvent e) {
        chx = -1;
        chy = -1;
        repaint();
    }

    public void mouseDragged(MouseEvent e) {
    }

    /**
     * The position is tracked only while the crosshair is on, and each move repaints.
     */
    public void mouseMoved(MouseEvent e) {
        if (!xhair)
            return;
        chx = e.getX();
        chy = e.getY();
        repaint();
    }
}
