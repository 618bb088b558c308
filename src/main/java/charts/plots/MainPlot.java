/*
 * Holds the price series for the main chart and hands them to a Plotter for drawing, hit-testing
 * and tooltips. compute reads datetime, open, high, low, close and volume from the chart state's
 * data. It then fills the d-prefixed arrays that drawing and hit-testing use: percent changes from
 * the first close when comparing, otherwise the raw arrays themselves. computeMinMax reads dlow
 * and dhigh through the ts index map it builds, so it needs compute to have run first. Tooltips
 * report raw prices, while xhit remembers a chosen price field from one call to the next.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.PDialog;
import charts.Plotter;
import charts.data.AggregatedChartData;

import com.google.common.primitives.Ints;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.stream.Stream;

public class MainPlot extends Plot {
    /**
     * Chart style codes matched against state.getChartStyle() in draw, getToolTip and hit; any
     * other style falls back to a close-price line.
     */
    public static final int CANDLE = 1;
    private static final int OHLC = 2;
    private static final int HLC = 3;
    private int[] datetime;
    private float[] open;
    private float[] high;
    private float[] low;
    private float[] close;
    private int[] volume;
    // These are used to calculate candle sticks when doing comparing.
    private float[] dopen;
    private float[] dhigh;
    private float[] dlow;
    private float[] dclose;
    /**
     * Vertical range over the visible bars, in the same units as the d-prefixed arrays; min 1 with
     * max 0 marks that no visible slot maps to data.
     */
    private float min;
    private float max;
    private Color up;
    private Color down;

    // These are for better scroll vertically so determine the position(open/close/...)
    private PointType selectedPointType = PointType.UNKNOWN;

    public MainPlot(ChartState state) {
        super(state);
        up = Color.green;
        down = Color.red;
        // Loads the series right away so the arrays are set before any draw or computeMinMax.
        compute();
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Color getColor() {
        return Color.black;
    }

    public void compute() {
        AggregatedChartData d = state.getData();
        datetime = d.getDatetime();
        open = d.getOpen();
        high = d.getHigh();
        low = d.getLow();
        close = d.getClose();
        volume = d.getVolume();
        int n = datetime.length;
        // The base is the first close, so in comparing mode each value becomes a percent change
        // from it; e.g. base 50 and high 55 give (55 - 50) * 100 / 50 = 10. With no bars the
        // comparing branch is skipped, so c[0] is never read on an empty array.
        if (comparing && n > 0) {
            float[] o = d.getOpen();
            float[] h = d.getHigh();
            float[] l = d.getLow();
            float[] c = d.getClose();
            float b = c[0];
            dopen = new float[n];
            dhigh = new float[n];
            dlow = new float[n];
            dclose = new float[n];
            for (int i = 0; i < n; i++) {
                dopen[i] = (o[i] - b) * 100 / b;
                dhigh[i] = (h[i] - b) * 100 / b;
                dlow[i] = (l[i] - b) * 100 / b;
                dclose[i] = (c[i] - b) * 100 / b;
            }
        } else {
            // Without comparing, the d arrays refer to the same arrays as the raw fields; nothing
            // is copied.
            dopen = open;
            dhigh = high;
            dlow = low;
            dclose = close;
        }
    }

    public int[] getDateTime() {
        return datetime;
    }

    public void computeMinMax() {
        // ts maps each time slot to an index into the data arrays and is shared with draw and the
        // hit methods.
        ts = computePoints(datetime);
        int i;
        for (i = 0; i < ts.length; i++) {
            if (ts[i] >= 0) {    // Skip time locations that do not map to data points.
                break;
            }
        }
        // When every slot is negative, min 1 above max 0 gives callers of getMin and getMax an
        // empty range.
        if (i >= ts.length) {
            min = 1;
            max = 0;
            return;
        }
        // Seed min and max from the first mapped bar and widen them over the rest; lows set the
        // floor and highs the ceiling, so wicks stay inside the range.
        int j = ts[i++];
        min = dlow[j];
        max = dhigh[j];
        while (i < ts.length) {
            j = ts[i++];
            if (j < 0) {
                continue;
            }
            if (dhigh[j] > max) {
                max = dhigh[j];
            }
            if (dlow[j] < min) {
                min = dlow[j];
            }
        }
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public void draw(Plotter p, Graphics2D g) {
        switch (state.getChartStyle()) {
            case CANDLE:
                // Only the candle drawer also receives this plot.
                p.drawCandles(g, ts, dopen, dhigh, dlow, dclose, up, down, this);
                break;
            case OHLC:
                p.drawOHLC(g, ts, dopen, dhigh, dlow, dclose, up, down);
                break;
            case HLC:
                p.drawHLC(g, ts, dopen, dhigh, dlow, dclose, up, down);
                break;
            default:
                // Any other style draws a black line through the close values.
                p.drawLine(g, ts, dclose, Color.black);
        }
    }

    public String getToolTip(Plotter plotter, int x, int y) {
        int p;
        switch (state.getChartStyle()) {
            case CANDLE:
            case OHLC:
            case HLC:
                // Bar styles hit-test against the high-low span; the line style hit-tests only
                // against close.
                p = plotter.hit(ts, dhigh, dlow, x, y);
                break;
            default:
                p = plotter.hit(ts, dclose, x, y);
        }
        if (p < 0) {
            return null;
        }
        // Fields follow the name, each starting with '#'. Prices come from the raw arrays, so a
        // compared chart still shows actual prices, and the date format depends on whether the
        // chart is intraday.
        String tv = name;
        tv += "#Date: " + ChartTime.dateString(datetime[p], !state.isIntraDay());
        tv += "#Open: " + String.format("%.2f", open[p]);
        tv += "#High: " + String.format("%.2f", high[p]);
        tv += "#Low: " + String.format("%.2f", low[p]);
        tv += "#Close: " + String.format("%.2f", close[p]);
        tv += "#Volume: " + String.format("%d", volume[p]);
        return tv;
    }

    public double basePrice() {
        // First close price, the base used when comparing.
        return close.length > 0 ? close[0] : 0;
    }

    public int hit(Plotter plotter, int x, int y) {
        int p;
        switch (state.getChartStyle()) {
            case CANDLE:
            case OHLC:
            case HLC:
                p = plotter.hit(ts, dhigh, dlow, x, y);
                break;
            default:
                p = plotter.hit(ts, dclose, x, y);
        }
        // Any hit maps to 0, the index of this plot's single series; a miss returns -1.
        return p < 0 ? -1 : 0;
    }

    // Determine which point in which index successfully hit which yAxis
    @Override
    public int xhit(final Plotter plotter, final int x, final int y) {
        // First call of a pair: project x onto each of the four series and keep the one whose
        // position is closest to y. Ties go to the earlier entry in open, close, high, low order,
        // because sorted is stable on this ordered stream. The chosen field is remembered for the
        // next call.
        if (PointType.UNKNOWN == selectedPointType) {
            YAxisPoint openPos = new YAxisPoint(PointType.OPEN, plotter.xhit(ts, dopen, x));
            YAxisPoint closePos = new YAxisPoint(PointType.CLOSE, plotter.xhit(ts, dclose, x));
            YAxisPoint highPos = new YAxisPoint(PointType.HIGH, plotter.xhit(ts, dhigh, x));
            YAxisPoint lowPos = new YAxisPoint(PointType.LOW, plotter.xhit(ts, dlow, x));
            YAxisPoint closestPoint = Stream.of(openPos, closePos, highPos, lowPos)
                    .sorted((p1, p2) -> Ints.compare(Math.abs(y - p1.pointValue), Math.abs(y - p2.pointValue)))
                    .findFirst()
                    .orElse(closePos);
            selectedPointType = closestPoint.pointType;
            return closestPoint.pointValue;
        }
        // Second call of a pair: follow the remembered field, with close as the default, then
        // clear it so the next call chooses again.
        int resultPoint = plotter.xhit(ts, dclose, x);
        if (PointType.OPEN == selectedPointType) {
            resultPoint = plotter.xhit(ts, dopen, x);
        } else if (PointType.HIGH == selectedPointType) {
            resultPoint = plotter.xhit(ts, dhigh, x);
        } else if (PointType.LOW == selectedPointType) {
            resultPoint = plotter.xhit(ts, dlow, x);
        }
        selectedPointType = PointType.UNKNOWN;
        return resultPoint;
    }

    /**
     * The index p is ignored; this overload delegates to the cursor-based version.
     */
    public int xhit(Plotter plotter, int p, int x, int y) {
        return xhit(plotter, x, y);
    }

    public boolean edit() {
        String[] labels = new String[]{
                "Up Color",
                "Down Color",
        };
        Object[] values = new Object[]{
                up,
                down
        };
        // The values array is read back after the dialog closes; a negative result means cancel
        // and leaves both colors as they were.
        PDialog dlg = new PDialog("CC", labels, values, state, name);
        dlg.Show();

        if (dlg.getResult() < 0) {
            return false;
        } else {
            up = (Color) values[0];
            down = (Color) values[1];
            return true;
        }
    }

    public int getId() {
        return 0;
    }

    public Plot copy(ChartState state) {
        // Builds a new plot bound to the given state; the name and colors are not carried over.
        return new MainPlot(state);
    }

    private enum PointType {
        UNKNOWN, OPEN, HIGH, LOW, CLOSE
    }

    /**
     * Pairs a price field with the position that xhit reported for it.
     */
    private class YAxisPoint {
        private PointType pointType;
        private int pointValue;

        YAxisPoint(PointType pointType, int pointValue) {
            this.pointType = pointType;
            this.pointValue = pointValue;
        }
    }

}
