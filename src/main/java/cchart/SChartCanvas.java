/*
 * Off-screen drawing surface for the chart: an antialiased ARGB image plus the state that maps
 * data to pixels. Callers set the value range with setMinMaxY, the plot size with setDimensions
 * and the x index range with setSpan, and only then call setMargin, which reads pwidth and the
 * span. drawLineSeries and hit share getX and getY, so hit testing uses the same mapping as
 * drawing. draw copies the image onto a component's Graphics.
 */
package cchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

class SChartCanvas 
{
    /**
     * Holds the size as requested, which may be zero or negative, while the image itself is always
     * at least 1x1.
     */
    private int width, height;
    private BufferedImage b = null;
    private Graphics2D g;
    private float min, max;
    private int pwidth, pheight, X, start, end, margin;
    private boolean logScale;
    private int bw;

    public SChartCanvas() 
    {
        reshape(1,1);
    }

    /**
     * The old Graphics is disposed and a new, blank image replaces the old one, so its content is
     * lost; callers clear and redraw afterwards.
     */
    void reshape(int w, int h) {
        width = w;
        height = h;
        if (w <= 0) w = 1;
        if (h <= 0) h = 1;

        if (g != null) g.dispose();
        b = new BufferedImage(w,h, BufferedImage.TYPE_INT_ARGB);
        g = b.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Graphics2D getG() {
        return g;
    }

    public void draw(Graphics g, int x, int y) {
        if (b != null)
            g.drawImage(b,x,y,null);
    }

    public void clear() {
        g.setColor(new Color(248,248,248));
        g.fillRect(0,0,width,height);
    }

    void drawFrame() {
        g.setColor(Color.LIGHT_GRAY);
        // The frame starts 5 px down, matching the 5-px margin that SChartPlots gives to getY.
        g.drawRect(0,5,width-1,height-6);
    }

    /**
     * Unpacks 0xRRGGBB into an opaque Color; any bits above the low 24 are ignored.
     */
    private Color i2c(int c) {
        int r = ((c>>16)&0xFF);
        int g = ((c>>8)&0xFF);
        int b = (c&0xFF);
        return new Color(r,g,b);
    }

    void drawLine(int x1, int y1, int x2, int y2, int c) {
        g.setColor(i2c(c));
        g.drawLine(x1,y1,x2,y2);
    }

    void drawLine(int x1, int y1, int x2, int y2, int s, int c) {
        g.setColor(i2c(c));
        // The stroke stays set on g after this call and affects later drawing.
        g.setStroke(SLineStyles.getStrokeStyle(s));
        g.drawLine(x1,y1,x2,y2);
    }

    /**
     * Shape antialiasing is turned off and text antialiasing on for the text alone; both previous
     * hints are restored afterwards.
     */
    void drawString(int x, int y, String s, int c) {
        g.setColor(i2c(c));
        Object oldAAKey = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        Object oldTAKey = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
        // LCD subpixel text antialiasing is tried first. If setting it throws, plain text
        // antialiasing is used instead.
        if (!setAA(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB))
            setAA(RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        g.setFont(SChartFonts.font);
        g.drawString(s,x,y);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,oldAAKey);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,oldTAKey);
    }

    private boolean setAA(Object val) {
        try {
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, val);
            return true;
        } catch(Exception e) {
            return false;
        }
    }

    /**
     * Text is drawn only if its full height fits between y1 (inclusive) and y2 (exclusive). The
     * baseline is then shifted so the text is centered on y; for example, ascent 12 and descent 3
     * move it down (12 - 3) / 2 = 4 px.
     */
    void drawStringVCentered(int x, int y, int y1, int y2, String s, int c) {
        g.setFont(SChartFonts.font);
        int ba = g.getFontMetrics().getAscent();
        int bd = g.getFontMetrics().getDescent();
        int sh = (ba+bd)/2;
        if (y-sh>=y1 && y+sh<y2) {
            y += (ba-bd)/2 ;
            drawString(x,y,s,c);
        }
    }

    public void setLogScale(boolean logScale) { this.logScale=logScale; }
    void setMinMaxY(float min, float max) { this.min=min; this.max=max; }
    void setDimensions(int w, int h) { pwidth=w; pheight=h; }
    /**
     * X is the number of positions between start and end, and is the divisor in getX.
     */
    void setSpan(int start, int end) { this.start=start; this.end=end; this.X=end-start; }

    /**
     * bw is half the pixel spacing between adjacent positions. The spacing is capped at 20 before
     * halving, and bw is at least 1. For example, pwidth 500 with X 50 gives a spacing of 10, so
     * bw is 5.
     */
    public void setMargin(int n) {
        margin=n;
        bw = 0;

        if (X>0) {
            int x1 = getX(start);
            int x2 = getX(start+1);
            bw = (x2-x1);
            if (bw > 20) bw=20;
        }

        bw /= 2;
        if (bw < 1) bw=1;
    }

    /**
     * Maps a value to 0..1 between min and max. On a log scale it uses log10, which needs positive
     * values.
     */
    protected double normalize(double v)
    {
        if (logScale) {
            double m = min;
            return (Math.log10(v) - Math.log10(m)) / (Math.log10(max) - Math.log10(m));
        }
        return (v-min)/(max-min);
    }

    /**
     * The result is flipped so larger values get smaller y, then offset by the margin. For
     * example, pheight 200, margin 5 and a normalized 0.25 give 5 + 150 = 155.
     */
    private int getY(double y) 
    {
        int m = margin;
        return m + (int)(pheight*(1.0 - normalize(y)));
    }

    /**
     * Spreads positions linearly over pwidth with integer division, and returns 0 when the span is
     * empty. For example, pwidth 500, start 0, X 50 and x = 10 give 100.
     */
    private int getX(int x) 
    {
        int m = 0;
        if (X<1) return m;
        return m + (pwidth*(x-start))/X;
    }

    /**
     * t[x - start] is the index into v for each position, or negative for no value, so t needs at
     * least end - start entries. Present points are joined across gaps. A segment spanning more
     * than 10 skipped positions uses SEmptyStroke, but only once two or more points have been
     * drawn; a gap right after the first point is still drawn with the style's stroke.
     */
    void drawLineSeries(int[] t, float[] v, int style, int cl) 
    {
    	if (t.length<1) return;

        Color c = i2c(cl);
        int j,x,x1=0,x2,y1=0,y2,npoints=0,nskip=0;
        Stroke s1,s2;
        s1=SLineStyles.getStrokeStyle(style);
        s2=new SEmptyStroke();

        for (x=start;x<end;x++)
        {
            j=t[x-start];
            if (j<0) { nskip++; continue; }
            if (npoints==0) {
                x1=getX(x); y1=getY(v[j]); npoints++;
                g.setColor(c); g.setStroke(s1);
                continue;
            }

            x2=getX(x); y2=getY(v[j]);
            g.setStroke(nskip>10 && npoints>1 ? s2:s1);
            g.drawLine(x1,y1,x2,y2);
            x1=x2;
            y1=y2;
            nskip=0;
            npoints++;
        }
    }

    /**
     * Returns the v index of a point within 2 px of (xt, yt), or -1. The first point is tested by
     * distance, and each later segment by segment distance, which returns that segment's end
     * point. Positions outside [0, width) never hit.
     */
    public int hit(int[] t, float[] v, int xt, int yt) 
    {
        if (t.length<1) return -1;

        final double epsi = 2.0;
        int j,x,x1=0,x2,y1=0,y2,npoints=0,ohit=-1;

        if (xt<0||xt>=width)
            return -1;

        for (x=start;x<end;x++) {
            j=t[x-start];
            if (j<0) continue;
            if (npoints==0) {
                x1=getX(x); y1=getY(v[j]);
                if (Point2D.distance(x1,y1,xt,yt)<epsi)
                    return j;
            } else {
                x2=getX(x); y2=getY(v[j]);
                if (Line2D.ptSegDist(x1,y1,x2,y2,xt,yt)<epsi)
                    return j;
                x1=x2;
                y1=y2;
                ohit=j;
            }
            npoints++;
        }
        // After the loop, a final check against the last point returns ohit, the index of that
        // last point.
        if (npoints>1 && Point2D.distance(x1,y1,xt,yt)<epsi)
            return ohit;

        return -1;
    }
}
