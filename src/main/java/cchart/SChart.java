/*
 * Multi-series line chart. setSerii gives each series a colour, merges all their time stamps into
 * one shared x scale, maps each series onto that scale, and redraws. doLayout sizes the plot area,
 * y axis, x axis and legend. redraw computes the combined value range, lets the y axis adjust it,
 * then draws the watermark, grid and lines onto the plot canvas. The mode flag goes to every
 * series and to the y axis. redraw does nothing until setSerii has produced tsx.
 */
package cchart;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;

public class SChart extends JComponent {

    private static final long serialVersionUID = 1L;

    private SChartPlots plots;
    private SChartYAxis yaxis;
    private SChartXAxis xaxis;
    private SLegends leg;

    private Series[] ss = new Series[0];
    /**
     * Holds the combined data range of all series; redraw then replaces it with the y axis's
     * adjusted range.
     */
    private float min, max;
    /**
     * The shared x scale built by STimeScale. Its length is the number of x positions the plot
     * spans.
     */
    private int[] tsx;
    /**
     * Indexed by series position in setSerii; past the 31 entries the colours repeat.
     */
    private int[] colors = { i3(198, 0, 90), i3(26, 188, 102), i3(255, 95, 55), i3(242, 158, 37), i3(109, 91, 239),
            i3(130, 233, 243), i3(255, 128, 187), i3(172, 189, 250), i3(0, 137, 156), i3(251, 226, 73),
            i3(209, 33, 36), i3(149, 255, 106),
            // HTML Color Codes
            i3(000, 0x00, 0x00), i3(0xA5, 0x2A, 0x00), i3(0x00, 0x40, 0x40), i3(0x00, 0x55, 0x00), i3(0, 0, 0x5E),
            i3(0x00, 0x00, 0x8B), i3(0x4B, 0x00, 0x82), i3(0x28, 0x28, 0x28), i3(0x8B, 0x00, 0x00), i3(0xFF, 0x68, 0x20),
            i3(0x8B, 0x8B, 0x00), i3(0x00, 0x93, 0x00), i3(0x38, 0x8E, 0x8E), i3(0x00, 0x00, 0xFF), i3(0x7B, 0x7B, 0xC0),
            i3(0x66, 0x66, 0x66), i3(0xFF, 0x00, 0x00), i3(0xFF, 0xAD, 0x5B),
            i3(0x32, 0xcd, 0x32), };

    /**
     * Packs 8-bit components into 0xRRGGBB; for example, i3(255, 95, 55) gives 0xFF0000 + 0x5F00 +
     * 0x37 = 0xFF5F37.
     */
    private static int i3(int r, int g, int b) {
        return (r << 16) + (g << 8) + b;
    }

    public SChart() {
        plots = new SChartPlots();
        add(plots);

        yaxis = new SChartYAxis();
        add(yaxis);

        xaxis = new SChartXAxis();
        add(xaxis);

        leg = new SLegends();
        add(leg);
    }

    /**
     * The legend is a 16-px strip at the top, the x axis 20 px at the bottom, and the y axis 50 px
     * at the right; the plot fills the rest with a 5-px left inset. Each child is reshaped before
     * setBounds so the following redraw paints at the new size. For example, 600x300 gives a
     * 545x264 plot.
     */
    public void doLayout() {
        int w = getWidth();
        int h = getHeight();
        int lh = 16;

        plots.reshaped(w - 55, h - 20 - lh);
        yaxis.reshaped(50, h - 20 - lh);
        xaxis.reshaped(w - 55, 20);
        leg.setBounds(0, 0, w, lh);

        plots.setBounds(5, lh, w - 55, h - 20 - lh);
        yaxis.setBounds(w - 50, lh, 50, h - 20 - lh);
        xaxis.setBounds(5, h - 20, w - 55, 20);

        redraw();
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();

        g.setColor(new Color(254, 254, 254));
        g.fillRect(0, 0, w, h);
    }

    /**
     * Defaults to true. It is pushed into every series by changeMode and setSerii, and into the y
     * axis on each redraw.
     */
    private boolean mode = true;

    public void changeMode(boolean v) {
        mode = v;
        for (int i = 0; i < ss.length; i++)
            ss[i].changeMode(mode);
        redraw();
        yaxis.repaint();
        xaxis.repaint();
        plots.repaint();
    }

    public Series[] getSerii() {
        return ss;
    }

    /**
     * The array is stored as given, not copied. start is passed to STimeScale to build the shared
     * scale.
     */
    public void setSerii(Series[] s, int start) {
        int i;
        ss = s;

        for (i = 0; i < ss.length; i++) {
            // Colours are assigned by position and wrap modulo the table size, so with 31 entries
            // the 32nd series reuses the first colour.
            ss[i].setColor(colors[i % colors.length]);
            ss[i].changeMode(mode);
        }

        leg.setSerii(s);

        // Every series' time stamps are added before mk builds tsx. Each series' points are then
        // computed against that one scale, so index x means the same position for all series.
        STimeScale scale = new STimeScale(start);
        for (i = 0; i < ss.length; i++)
            scale.add(ss[i].getTs());
        tsx = scale.mk();

        for (i = 0; i < ss.length; i++)
            ss[i].setPoints(scale.computePoints(tsx, ss[i].getTs()));

        redraw();
        yaxis.repaint();
        xaxis.repaint();
        plots.repaint();
        leg.repaint();
    }

    public void redraw() {
        // Before setSerii has run, tsx is null and nothing is drawn.
        if (ss == null || tsx == null)
            return;

        computeMinMax();

        yaxis.setMode(mode);
        yaxis.computeMinMax(min, max);
        // The axis's range replaces the data range, so the grid lines and the plotted lines use
        // the same scale.
        min = yaxis.getMin();
        max = yaxis.getMax();
        yaxis.redraw();
        xaxis.redraw(tsx);

        plots.clear();
        plots.drawWaterMark();
        plots.drawHGrid(yaxis);
        plots.drawVGrid(xaxis);
        plots.setMinMax(min, max);
        // The span covers every position of the shared scale, from 0 to tsx.length.
        plots.setSpan(0, tsx.length);
        plots.drawLines(ss);
        leg.repaint();
    }

    /**
     * Series whose min exceeds max are ignored. If no series qualifies, the range stays at min 1,
     * max 0.
     */
    private void computeMinMax() {
        max = 0.0f;
        min = 1.0f;

        float min1, max1;
        boolean notSet = true;

        for (int i = 0; i < ss.length; i++) {
            ss[i].computeMinMax();
            min1 = ss[i].getMin();
            max1 = ss[i].getMax();

            if (min1 > max1)
                continue;

            // The first qualifying series seeds the range, so the defaults never widen it. For
            // example, [10, 20] and [5, 15] give [5, 20].
            if (notSet) {
                min = min1;
                max = max1;
                notSet = false;
            } else {
                if (min1 < min)
                    min = min1;
                if (max1 > max)
                    max = max1;
            }
        }
    }

    public void showCrossHair(boolean checked) {
        plots.showCrossHair(checked);
    }
}
