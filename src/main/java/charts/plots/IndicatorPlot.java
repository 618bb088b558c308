/*
 * Shared base for indicator plots. A subclass fills datetime, values, names and, optionally,
 * signal with sigDateTime in compute, and this class turns them into point lists, a value range,
 * drawn lines, tooltips and hit tests. computeMinMax sets ts and sts from the two date arrays, and
 * draw, getToolTip, hit and xhit read those lists, so computeMinMax must run before them. Series k
 * of values pairs with names[k], colors[k] and lineStyles[k], and the signal acts as one extra
 * series after them.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.Plotter;

import java.awt.Color;
import java.awt.Graphics2D;

import org.apache.commons.lang3.StringUtils;

abstract class IndicatorPlot extends Plot {
    
    // The x axis: datetime field
    protected int[] datetime = new int[0];
    private float min, max;
    protected float[][] values = new float[0][];
    protected Color[] colors = new Color[0];
    protected int[] lineStyles = new int[0];
    
    // horizontal levels
    protected float[] hr = new float[0];
    protected Color ruleColor = Color.blue;
    
    // The names of the plots
    protected String[] names = new String[0];
    // Optional smoothing of the plot
    protected float[] signal = null;
    /**
     * The signal can be shorter than the main lines, so it carries its own date axis.
     */
    protected int[] sigDateTime = null;
    
    // Computed points of the signal
    protected int[] sts;
    // Smoothing: default line color and line style
    protected Color sigColor = Color.black;
    protected int sigStyle = 1;
    protected String sigName;
    

    IndicatorPlot(ChartState state) {
        super(state);
    }
    
    @Override
    public Color getColor() {
        return colors[0];
    }

    @Override
    public void setColor(Color color) {
        if(color != null) {
            colors[0] = color;
        }
    }    

    @Override
    public void computeMinMax() {
        // When no usable point exists, min stays at 1 and max at 0, leaving min above max.
        min = 1f;
        max = 0f;
        
        if(values.length<1) return;
        
        // Each entry of ts is either an index into the value arrays or a negative number marking
        // an entry to skip.
        ts = computePoints(datetime);
        
        // Seed min and max from the first non-negative index in series 0 so every later comparison
        // is against real data; e.g. ts={-1,-1,2,3} seeds from values[0][2] and then scans indices
        // 2 and 3 in every series.
        int i=0;
        while(i<ts.length && ts[i]<0) ++i;
        if(i>=ts.length) return;
        
        int j = ts[i];
        min = values[0][j];
        max = values[0][j];
        
        while(i<ts.length) {
            j = ts[i++];
            if(j<0) continue;
            
            for(int k=0; k<values.length; ++k) {
                if(values[k][j]>max) max = values[k][j];
                if(values[k][j]<min) min = values[k][j];
            }
        }
        
        // If there's no signal, we're done
        if(signal==null) return;
        
        // Now compute signals
        sts = computePoints(sigDateTime);

        i=0;
        while(i<sts.length && sts[i]<0) ++i;
        if(i>=sts.length) return;

        while(i<sts.length) {
            j = sts[i++];
            if(j<0) continue;

            if(signal[j]>max) max = signal[j];
            if(signal[j]<min) min = signal[j];
        }        
    }

    @Override
    public void draw(Plotter plotter, Graphics2D g) {
        // Rules go first, then each series with its own style and color, then the signal, which
        // needs at least two values to be drawn.
        for(int i=0; i<hr.length; ++i) {
            plotter.drawRule(g, hr[i], ruleColor);
        }
        for(int i=0; i<values.length; ++i) {
            plotter.drawLine(g, ts, values[i], lineStyles[i], colors[i]);
        }
        if(signal!=null && signal.length>1) {
            plotter.drawLine(g, sts, signal, sigStyle, sigColor);
        }
    }

    @Override
    public float getMax() {return max;}

    @Override
    public float getMin() {return min;}

    @Override
    public String getToolTip(Plotter p, int x, int y) {
        for(int i=0; i<values.length; ++i) {
            // The first series with a hit wins; series values show two decimals, signal values
            // four, and '#' separates the parts of the text.
            int pt = p.hit(ts, values[i], x, y);
            if(pt<0) continue;
            
            String tv = names[i];
            tv += "#Date: " + ChartTime.dateString(datetime[pt]);
            tv += "#Value: " + String.format("%.2f", values[i][pt]);
            return tv;
        }
        
        if(signal==null || signal.length<1) return null;
        
        int pt = p.hit(sts, signal, x, y);
        if(pt<0) return null;
        
        String tv = sigName;
        tv += "#Date: " + ChartTime.dateString(sigDateTime[pt]);
        tv += "#Value: " + String.format("%.4f", signal[pt]);
        return tv;
    }

    @Override
    public int hit(Plotter plotter, int x, int y) {
        for(int i=0; i<values.length; ++i) {
            int pt = plotter.hit(ts, values[i], x, y);
            if(pt>=0) return i;
        }
        
        if(signal==null) return -1;
        
        int pt = plotter.hit(sts, signal, x, y);
        if(pt<0) return -1;
        // Returns the series index, values.length+1 for the signal, or -1 when nothing lies under
        // the point.
        return values.length+1;
    }

    @Override
    public int xhit(Plotter plotter, int x, int y) {
        // Keeps whichever candidate from the series or the signal lies closest to y; e.g. with
        // y=50 and candidates 40 then 55, dy goes from 10 to 5 and 55 is returned. Ties keep the
        // earlier one, and -1 means no candidate was found.
        int y1=-1, dy=0;
        for(int i=0; i<values.length; ++i) {
            int p = plotter.xhit(ts, values[i], x);
            if(p>=0) {
                if(y1<0) {
                    y1 = p;
                    dy = p - y;
                    if(dy<0) dy=-dy;
                } else {
                    int dp = p-y;
                    if(dp<0) dp = -dp;
                    if(dp<dy) {
                        dy = dp;
                        y1 = p;
                    }
                }
            }
        }
        
        if(signal == null) return y1;
        
        int p = plotter.xhit(sts, signal, x);
        if(p>=0) {
            if(y1<0) {
                y1 = p;
                dy = p - y;
                if(dy<0) dy=-dy;
            } else {
                int dp = p-y;
                if(dp<0) dp = -dp;
                if(dp<dy) {
                    dy = dp;
                    y1 = p;
                }
            }
        }
        return y1;
    }

    @Override
    public int xhit(Plotter plotter, int n, int x, int y) {
        // Any n at or past the last series index selects the signal when one exists.
        if(n>=values.length && signal!=null) {
            return plotter.xhit(sts, signal, x);
        }
        return plotter.xhit(ts, values[n], x);
    }
    
    /**
     * Copies only red, green and blue, so the result is fully opaque.
     */
    protected Color cloneColor(Color c) {
        return new Color(c.getRed(), c.getGreen(), c.getBlue());
    }
    /**
     * Same channels as c with alpha set to a.
     */
    protected Color mixAlpha(Color c, int a) {
       return new Color(c.getRed(), c.getGreen(), c.getBlue(), a);
    }
    
    @Override
    public Plot copy(ChartState st) {
        // Copies by round-tripping through toStatelessXml and fromXml against the new state st; a
        // blank string yields null.
        String xmlRep = toStatelessXml();
        if(StringUtils.isNotBlank(xmlRep)) {
            return fromXml(xmlRep, st);
        }
        return null;
    }
}
