/*
 * Computes technical-indicator series from price and volume arrays and returns them as plain float
 * arrays. There are two layers. The computeXXX helpers return an array as long as the input, with
 * the leading entries left at zero until a full window exists. Wrappers such as dema, stdev or mov
 * check the input length, call a helper and use fshift to drop that zero prefix, so their result
 * starts at the first fully computed value. The remaining functions build their shortened result
 * directly and return an empty array when the input cannot fill one window. Every method is static
 * and there are no fields, so calls share no state and can run in any order.
 */
package charts.plots;

/**
 * This class implements various indicator mathematical functions.
 * No drawing functions are implemented here.
 */
class F {
    
    private static float fmax(float v1, float v2) {
        return v1 > v2 ? v1 : v2;
    }
    
    /**
     * Used by computeVMA, cci and swing.
     */
    private static float fabs(float v) {
        return v < 0 ? -v : v;
    }

    /**
     * Length comes from c, so h and l must be at least as long. Example: h=12, l=9, c=11 gives
     * 32/3, about 10.67.
     */
    static float[] typical(float[] h, float[] l, float[] c) {
        float v[] = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            v[i] = (h[i] + l[i] + c[i]) / 3;
        }                
        return v;
    }

    /**
     * The close is counted twice. Example: h=12, l=9, c=11 gives (12+9+22)/4 = 10.75.
     */
    public static float[] wc(float[] h, float[] l, float[] c) {
        float v[] = new float[c.length];
        for (int i = 0; i < c.length; i++) {
            v[i] = (h[i] + l[i] + 2*c[i]) / 4;
        }                
        return v;        
    }

    public static float[] mp(float[] h, float[] l) {
        float v[] = new float[h.length];
        for (int i = 0; i < h.length; i++) {
            v[i] = (h[i] + l[i])/2;
        }
        return v;        
    }

    /**
     * The int volume is promoted to float, so a zero volume produces infinity or NaN rather than
     * an exception. Example: h=12, l=9, vol=300 gives 0.01.
     */
    static float[] marketfacindex(float[] h, float[] l, int[] vol) {
        int n = h.length;
        float v[] = new float[n];
        for (int i =0; i < n; i++) {
            v[i] = (h[i] - l[i])/vol[i];
        }
        return v;
    }    

    /**
     * Returns a new array holding a without its first s elements. Example: a={5,6,7,8} and s=1
     * give {6,7,8}.
     */
    public static int[] shift(int a[], int s) {
        int n = a.length;
        int na = n - s;
        if (na < 0) na = 0;
        int v[] = new int[na];
        // When s reaches or passes the length, the empty array is returned before the copy loop
        // runs.
        if (na <= 0) return v;
        for (int i = s, j = 0; i < n; i++, j++) {
            v[j] = a[i];
        }
        return v;
    }
    
    /**
     * Float version of shift. Every wrapper uses it to drop the zero warm-up prefix left by a
     * compute helper, so output index 0 becomes the first filled entry.
     */
    public static float[] fshift(float a[], int s) {
        int n = a.length;
        int na = n - s;
        if (na < 0) na = 0;
        float v[] = new float[na];
        if (na <= 0) return v;
        for (int i = s, j = 0; i < n; i++, j++) {
            v[j] = a[i];
        }
        return v;
    }
    
    /**
     * a and a2 split each one-step change into its rise and its fall, with index 0 left at zero.
     * Each output from index period sums the last period of each, giving
     * 100*(ups-downs)/(ups+downs), which lies in [-100,100]. Example with period 2 and
     * s={10,11,13,12}: at i=3, ups=2 and downs=1, so the output is 100/3, about 33.3.
     */
    public static float[] computeCMO(float s[], int period) {
        float v[] = new float[s.length];
        float a[] = new float[s.length];
        float a2[] = new float[s.length];
        for (int i = 1; i < s.length; i++) {
            a[i] = 0;
            a2[i] = 0;
            if (s[i] > s[i - 1]) a[i] = s[i] - s[i -  1];
            if (s[i] < s[i - 1]) a2[i] = s[i - 1] - s[i];
        }
        for (int i = period; i < s.length; i++) {
            float ups = 0;
            float downs = 0;
            for (int j = 0; j < period; j++) {
                ups += a[i - j];
                downs += a2[i - j];
            }
            // When the window is flat, both sums are zero and the division would be 0/0, so the
            // output is 0.
            if (ups == 0 && downs == 0) {
                v[i] = 0;                
            } else {
                v[i] = ((ups - downs)/(ups + downs)) * 100;                
            }
        }
        return v;
    }
    
    /**
     * The smoothing factor 2/(period+1) is scaled by |CMO|/100 from a 9-bar computeCMO. The 9 does
     * not depend on period. The average therefore moves faster when the recent changes agree in
     * direction. The recursion is seeded with the raw value at index 21, so s needs at least 22
     * elements and entries 0..20 stay zero.
     */
    public static float[] computeVMA(float s[], int period) {
        float cm[] = computeCMO(s, 9);
        float sm = 2.0f/(period + 1);
        float v[] = new float[s.length];
        
        v[21] = s[21];
        for (int i = 22; i < s.length; i++) {
            // Example: period 9 gives sm=0.2, and a CMO of -50 gives vr=0.5 and smvr=0.1. The new
            // value is then 10% of s[i] plus 90% of v[i-1].
            float vr = fabs(cm[i])/100.0f;
            float smvr = sm * vr;
            v[i] = smvr * s[i] + (1 - smvr) * v[i - 1];            
        }
        return v;
    }
    
    /**
     * d holds period-bar means from index period-1, and v averages period of those. The first full
     * output is at 2*period-2, where the inner window reaches back exactly to d[period-1].
     * Example: period 3 first fills index 4.
     */
    public static float[] computeTMA(float s[], int period) {
        float d[] = new float[s.length];
        for (int i = period - 1; i < s.length; i++) {
            float sum = 0;
            for (int j = 0; j < period; j++) {
                sum += s[i - j];
            }
            d[i] = sum/period;
        }
        float v[] = new float[s.length];
        for (int i = 2*period - 2; i < s.length; i++) {
            float sum = 0;
            for (int j = 0; j <  period; j++) {
                sum += d[i - j];
            }
            v[i] = sum/period;           
        }
        return v;
    }    
    
    /**
     * Weights the newest value by period and the oldest by 1; div is the sum of the weights.
     * Example: period 3 with the last values 4, 5, 6 (oldest first) gives (18+10+4)/6, about 5.33.
     */
    public static float[] computeWMA(float s[], int period) {
        float d[] = new float[s.length];
        int div = period * (period + 1)/2;
        for (int i = period - 1; i < s.length; i++) {
            float sum = 0;
            for (int j = 0; j < period; j++) {
                sum += (period - j)*s[i - j];
            }
            d[i] = sum/div;
        }
        return d;
    }
    
    /**
     * Computes a volume-weighted mean of each window. vsum is an int, so a window whose volumes
     * are all zero gives 0/0, which is NaN, rather than an exception. Example: s={10,12} and
     * vol={100,300} with period 2 give 4600/400 = 11.5.
     */
    public static float[] computeVAMA(float s[], int vol[], int period) {
        float d[] = new float[s.length];        
        for (int i = period - 1; i < s.length; i++) {
            float sum = 0;
            int vsum = 0;
            for (int j = 0; j < period; j++) {
                sum +=  s[i - j] * vol[i - j];
                vsum += vol[i - j];
            }
            d[i] = sum/vsum;
        }
        return d;
    }    
    
    /**
     * Each window is summed from scratch, and indices below period-1 stay zero. Example:
     * s={1,2,3,4} with period 3 gives {0,0,2,3}.
     */
    public static float[] computeSMA(float s[], int period) {
        float d[] = new float[s.length];
        for (int i = period - 1; i < s.length; i++) {
            float sum = 0;
            for (int j = 0; j < period; j++) {
                sum += s[i - j];
            }
            d[i] = sum/period;
        }
        return d;
    }

    /**
     * Seeded with s[0], so unlike the window helpers every index is filled; s needs at least one
     * element. Example: period 3 gives f=0.5, and s={10,14} gives {10,12}.
     */
    public static float[] computeEMA(float s[], int period) {
        float d[] = new float[s.length];
        float f = 2.0f/(period + 1);
        d[0] = s[0];
        for (int i = 1; i < s.length; i++) {
            d[i] = d[i - 1] + (s[i] - d[i - 1]) * f;
        }
        return d;
    }
    
    /**
     * For each window, copies the last period values into a, oldest first. It then fits a
     * least-squares line over x=1..period and reports the line at x=period, the newest point.
     * Example with window {1,2,4}: the sums are x=6, y=7, x2=14 and xy=17, so m=1.5, c=-2/3 and
     * the output is about 3.83.
     */
    public static float[] computeTSMA(float s[], int period) {
        int n = s.length;
        float d[] = new float[n];
        float a[] = new float[period];
        
        // The scratch array a is shared by all windows; each pass overwrites all period slots
        // before reading them.
        for (int i = period - 1; i < n; i++) {
            for (int j = 0; j < period; j++) {
                a[period - 1 - j] = s[i - j];               
            }

            float x = 0;
            float y = 0;
            float x2 = 0;
            float xy = 0;
            for (int j = 0, k = 1; j < period; j++, k++) {
                x += k;
                y += a[j];
                x2 += k * k;
                xy += a[j] * k;
            }
            // The denominator is period*sum(k*k) minus (sum k)^2. With period 1 both numerator and
            // denominator are 0, so the result is NaN.
            float m = (period * xy - x * y)/(period * x2 - x * x);
            float c = (y - m * x)/(period);
            d[i] = m * period + c;
        }
        return d;
    }    

    /**
     * Uses the same fit as computeTSMA but reports fc-m, the line one step before the newest
     * point. The window {1,2,4} gives 3.83-1.5, about 2.33.
     */
    public static float[] computeLINEARREG(float s[], int period) {
        int n = s.length;
        float d[] = new float[n];
        float a[] = new float[period];
        
        for (int i = period - 1; i < n; i++) {
            for (int j = 0; j < period; j++) {
                a[period - 1 - j] = s[i - j];               
            }

            float x = 0;
            float y = 0;
            float x2 = 0;
            float xy = 0;
            for (int j = 0, k = 1; j < period; j++, k++) {
                x += k;
                y += a[j];
                x2 += k * k;
                xy += a[j] * k;
            }
            float m = (period * xy - x * y)/(period * x2 - x * x);
            float c = (y - m * x)/(period);
            float fc = m * period + c;
            d[i] = fc - m;
        }
        return d;
    }
    
    /**
     * Keeps only the slope of the same fit; the window {1,2,4} gives 1.5.
     */
    public static float[] computeLINEARREGSLOPE(float s[], int period) {
        int n = s.length;
        float d[] = new float[n];
        float a[] = new float[period];
        
        for (int i = period - 1; i < n; i++) {
            for (int j = 0; j < period; j++) {
                a[period - 1 - j] = s[i - j];               
            }

            float x = 0;
            float y = 0;
            float x2 = 0;
            float xy = 0;
            for (int j = 0, k = 1; j < period; j++, k++) {
                x += k;
                y += a[j];
                x2 += k * k;
                xy += a[j] * k;
            }
            float m = (period * xy - x * y)/(period * x2 - x * x);
            d[i] = m;
        }
        return d;
    }    
    
    /**
     * Runs three steps. a is an EMA of s seeded at index 0. a2 is an EMA of a seeded with
     * a[period-1]. The result 2*a-a2 is written from 2*period-2, and earlier entries stay zero.
     * dema only calls this with at least 2*period-1 values, which covers the seed index period-1.
     */
    public static float[] computeDEMA(float s[], int period) {
        int n = s.length;
        float d[] = new float[n];
        float f = 2.0f/(period + 1);
        
        float a[] = new float[n];
        a[0] = s[0];
        for (int i = 1; i < n; i++) {
            a[i] = a[i - 1] + (s[i] - a[i - 1]) * f;
        }
        
        float a2[] = new float[n];
        a2[period - 1] = a[period - 1];
        for (int i = period; i < n; i++) {
            a2[i] = a2[i - 1] + (a[i] - a2[i - 1]) * f;
        }
        
        for (int i = 2 * period - 2; i < n; i++) {
            d[i] = 2 * a[i] - a2[i];
        }        
        return d;
    }
   
    /**
     * Adds a third EMA a3 of a2, seeded at 2*period-2, and combines 3a-3a2+a3 from 3*period-3.
     * Example: period 2 seeds the three stages at indices 0, 1 and 2 and writes output from index
     * 3.
     */
    public static float[] computeTEMA(float s[], int period) {
        int n = s.length;
        float d[] = new float[n];
        float f = 2.0f/(period + 1);
        
        float a[] = new float[n];
        a[0] = s[0];
        for (int i = 1; i < n; i++) {
            a[i] = a[i - 1] + (s[i] - a[i - 1]) * f;
        }
        
        float a2[] = new float[n];
        a2[period - 1] = a[period - 1];
        for (int i = period; i < n; i++) {
            a2[i] = a2[i - 1] + (a[i] - a2[i - 1]) * f;
        }
        
        float a3[] = new float[n];
        a3[2*period - 2] = a2[2*period - 2];
        for (int i = 2 * period - 1; i < n; i++) {
            a3[i] = a3[i - 1] + (a2[i] - a3[i - 1]) * f;
        }        
        for (int i = 3 * period - 3; i < n; i++) {
            d[i] = 3 * a[i] - 3 * a2[i] + a3[i];
        }        
        return d;
    }
    
    /**
     * Population standard deviation of each window: it divides by period, not period-1, and takes
     * the mean first and the squared deviations second. Example: the window {2,4,6} has mean 4 and
     * dev 8, giving sqrt(8/3), about 1.63.
     */
    public static float[] computeSTDEV(float s[], int period) {
        int n = s.length;
        float d[] = new float[n];
        for (int i = period - 1; i < n; i++) {
            float avg = 0;
            for (int j = 0; j < period; j++) {
                avg += s[i - j];
            }
            avg = avg / period;
            float dev = 0;
            for (int j = 0; j < period; j++) {
                float diff = s[i - j] - avg;
                dev += diff * diff;
            }
            d[i] = (float)Math.sqrt(dev / period);
        }
        return d;
    }    
    
    /**
     * Residual standard error of the computeTSMA-style fit. a1, a2 and a3 are the scaled spread of
     * y, the scaled covariance and the scaled spread of x. a4 removes the part the line explains,
     * and the rest is divided by period*(period-2). period must exceed 2 for that divisor to be
     * positive. Example: the window {1,2,4} gives a1=14, a2=9, a3=6 and a4=0.5, so sqrt(0.5/3),
     * about 0.41.
     */
    public static float[] computeSTDERR(float s[], int period) {
        int n = s.length;
        float d[] = new float[n];
        float a[] = new float[period];
        
        for (int i = period - 1; i < n; i++) {
            for (int j = 0; j < period; j++) {
                a[period - 1 - j] = s[i - j];               
            }

            float x = 0;
            float y = 0;
            float x2 = 0;
            float xy = 0;
            float y2 = 0;
            for (int j = 0, k = 1; j < period; j++, k++) {
                x += k;
                y += a[j];
                x2 += k * k;
                xy += a[j] * k;
                y2 += a[j] * a[j];
            }
            float a1 = (period * y2 - y * y);
            float a2 = (period * xy - x * y);
            float a3 = (period * x2 - x * x);
            float a4 = a1 - a2 * a2/a3;
            d[i] = (float)Math.sqrt(a4 / (period * (period - 2)));
        }
        return d;
    }
    
    /**
     * Adds volume scaled by where the close sits in the bar's range: +vol at the high, -vol at the
     * low. A zero-range bar adds 0 instead of dividing by zero. Example: h=12, l=8, c=11, vol=100
     * adds (22-20)/4*100 = 50.
     */
    public static float[] ad(float[] h, float[] l, float[] c, int[] vol) {
        int n = c.length;
        float v[] = new float[n];
        float ad = 0;
        float acc = 0;
        for (int i = 0; i < n; i++) {
            if (h[i] != l[i]) {
                ad = (2 * c[i] - h[i] - l[i])/(h[i] - l[i]) * vol[i];
            } else {
                ad = 0;
            }
            acc += ad;
            v[i] = acc;
        }
        return v;
    }
    
    /**
     * Subtracts a 10-period EMA of ad from a 3-period EMA of ad. The subtraction only runs from
     * index 9, and fshift(v3, 9) drops exactly the unsubtracted entries 0..8.
     */
    public static float[] co(float[] h, float[] l, float[] c, int[] vol) {
        float v[] = ad(h, l, c, vol);
        float v3[] = computeEMA(v, 3);
        float v10[] = computeEMA(v, 10);
        for (int i = 9; i < v.length; i++) {
            v3[i] -= v10[i];
        }
        return fshift(v3, 9);
    }    
    
    /**
     * Produces one value per bar from the second bar on, so v[j] belongs to bar j+1. The bar's
     * range is widened to include the previous close (trh and trl). An up close adds ct-trl, a
     * down close adds the negative ct-trh, and an unchanged close adds 0. Example: previous close
     * 10 and a bar with l=11, c=12 give trl=10, so 2 is added.
     */
    public static float[] willa(float[] h, float[] l, float[] cl) {
        int n = cl.length;
        float v[] = new float[n - 1];
        float ad = 0;
        float acc = 0;
        for (int i = 1, j = 0; i < n; i++, j++) {
            float c = cl[i - 1];
            float ct = cl[i];
            float trh = h[i]; if (trh < c) trh = c;
            float trl = l[i]; if (trl > c) trl = c;
            if (ct > c) {
                ad = ct - trl;
            } else if (ct < c) {
                ad = ct - trh;
            } else {
                ad = 0;
            }
            acc += ad;
            v[j] = acc;
        }
        return v;
    }      

    /**
     * Returns n-period values, the first one for bar period, where computeCMO first writes.
     */
    public static float[] cmo(float s[], int period) {
        int n = s.length;
        int na = n - period;
        if (na <= 0) return new float[0];
        return fshift(computeCMO(s, period), period);        
    }
    
    /**
     * Seeds with the mean of the first period values. Each later step moves 1/period of the way
     * toward the new value. v[j] lines up with s[j+period-1]. Example: period 2 and s={4,6,9} give
     * {5,7}.
     */
    static float[] wilders(float s[], int period) {
        int n = s.length;
        int na = n - period + 1;
        if (na < 0) na = 0;
        float v[] = new float[na];
        if (na <= 0) return v;
        float acc = 0;
        for (int i = 0; i < period; i++) {
            acc += s[i];
        }
        v[0] = acc / period;
        for (int i = period, j = 1; i < n; i++, j++) {
            v[j] = v[j - 1] + (s[i] - v[j - 1])/period;
        }
        return v;
    }    
    
    /**
     * Returns n-period+1 fitted values, the first for bar period-1.
     */
    public static float[] tsfo(float s[], int period) {
        int n = s.length;
        int na = n - period + 1;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        return fshift(computeTSMA(s, period), period - 1);
    }    
    
    static float[] linearreg(float s[], int period) {
        int n = s.length;
        int na = n - period + 1;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        return fshift(computeLINEARREG(s, period), period - 1);
    }
    static float[] linearregslope(float s[], int period) {
        int n = s.length;
        int na = n - period + 1;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        return fshift(computeLINEARREGSLOPE(s, period), period - 1);
    }    
    
    /**
     * Trims the 2*period-2 zero entries of computeDEMA; the length check keeps fshift from
     * receiving a shift past the end.
     */
    public static float[] dema(float s[], int period) {
        int n = s.length;
        int na = n - (2 * period) + 2;
        if (na < 0) na = 0; 
        if (na <= 0) return new float[0];
        return fshift(computeDEMA(s, period), 2 * period - 2);        
    }

    /**
     * Trims the 3*period-3 zero entries of computeTEMA, the first index where all three EMA stages
     * are seeded.
     */
    public static float[] tema(float s[], int period) {
        int n = s.length;
        int na = n - (3 * period) + 3;
        if (na < 0) na = 0; 
        if (na <= 0) return new float[0];
        return fshift(computeTEMA(s, period), 3 * period - 3);        
    }
    
    public static float[] stdev(float s[], int period) {
        int n = s.length;
        int na = n - period + 1;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        return fshift(computeSTDEV(s, period), period - 1);        
    }
    
    public static float[] sterr(float s[], int period) {
        int n = s.length;
        int na = n - period + 1;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        return fshift(computeSTDERR(s, period), period - 1);        
    }
    
    /**
     * For each bar from period, takes the high-low spread of s[i-period+1..i] and divides it by
     * the sum of the period absolute one-step changes ending at i. Those changes reach back to
     * s[i-period]. If nothing changed, the result is 0. Example: period 2 and s={1,3,2} at i=2
     * give a spread of 1 over changes of 3, so 1/3.
     */
    public static float[] vhf(float s[], int period) {
        int n = s.length;
        int na = n - period;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        float d[] = new float[na];
        
        for (int i = period, k = 0; i < n; i++, k++) {
            float min = s[i];
            float max = s[i];
            float acc = 0;
            float sdp = s[i] - s[i - 1];
            if (sdp < 0) sdp = -sdp;
            acc += sdp;
            for (int j = 1; j < period; j++) {
                if (s[i - j] < min) min = s[i - j];
                if (s[i - j] > max) max = s[i - j];
                sdp = s[i - j] - s[i - j - 1];
                if (sdp < 0) sdp = -sdp;
                acc += sdp;
            }
            d[k] = acc != 0 ? (max - min)/acc : 0;
        }                
        return d;
    }    
    
    /**
     * Three chained EMAs, where the third stage reuses array a. a2 was fully built from the
     * first-stage a before a is overwritten from index 2*period-2, and each overwrite reads only
     * a2[i] and the already replaced a[i-1]. The output is the one-bar percent change of the third
     * stage from 3*period-2. That start index keeps a[i-1] on the third stage, and n-3*period+2
     * outputs result.
     */
    public static float[] trix(float s[], int period) {
        int n = s.length;
        int na = n - (3 * (period - 1) + 1); 
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float d[] = new float[na];
        float f = 2.0f/(period + 1);
        
        float a[] = new float[n];
        a[0] = s[0];
        for (int i = 1; i < n; i++) {
            a[i] = a[i - 1] + (s[i] - a[i - 1]) * f;
        }
        
        float a2[] = new float[n];
        a2[period - 1] = a[period - 1];
        for (int i = period; i < n; i++) {
            a2[i] = a2[i - 1] + (a[i] - a2[i - 1]) * f;
        }
                
        a[2*period - 2] = a2[2*period - 2];
        for (int i = 2 * period - 1; i < n; i++) {
            a[i] = a[i - 1] + (a2[i] - a[i - 1]) * f;
        }        
        
        for (int i = 3 * period - 2, j=0; i < n; i++, j++) {
           d[j] = 100 * (a[i] - a[i - 1])/a[i - 1];
        }   
        return d;
    }

    /**
     * U and D hold each step's rise or fall; a zero change counts as a rise of 0. Each output
     * averages the last period of each with a plain mean and maps the result through
     * 100-100/(1+U/D). Example: period 2 and s={10,12,11} give means 1 and 0.5 at i=2, so
     * 100-100/3, about 66.7.
     */
    public static float[] rsi(float s[], int period) {
        int n = s.length;
        int na = n - period; 
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float d[] = new float[na];
        float U[] = new float[n];
        float D[] = new float[n];
        for (int i = 1; i < n; i++) {
            if (s[i] >= s[i - 1]) {
                U[i] = s[i] - s[i - 1];
            } else {
                D[i] = s[i - 1] - s[i];
            }
        }
        
        for (int i = period, k = 0; i < n; i++, k++) {
            float usum = 0;
            float dsum = 0;
            for (int j = 0; j < period; j++) {
                usum += U[i - j];
                dsum += D[i - j];
            }
            usum = usum / period;
            dsum = dsum / period;
            float q = 0;
            // When the down mean is zero, q keeps its initial 0, which the formula maps to 0.
            if (dsum != 0) {
                q = usum/dsum;                
            }
            d[k] = 100 - 100/(1+q);
        }        
        return d;
    }    
    
    /**
     * Expresses each value as a percent of the value period bars earlier, so 110 means a 10% rise.
     * Example: period 1 and s={50,55} give 110.
     */
    public static float[] mo(float s[], int period) {
        int n = s.length;
        int na = n - period;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        float v[] = new float[na];
        for (int i = period, j = 0; i < s.length; i++, j++) {
            v[j] = 100 * s[i] / s[i - period];
        }
        return v;
    }
    
    /**
     * Smooths the range high-low with an EMA of factor 0.2, which equals 2/(9+1), to get a2. It
     * smooths a2 again into a3, seeded at index 8. From index 16, a is replaced by a2/a3, or 0
     * when a3 is 0. Each output sums period of those ratios and starts at 16+period-1, so every
     * summed ratio comes from index 16 or later. The input needs at least 16+period values.
     */
    public static float[] mass(float high[], float low[], int  period) {
        int n = high.length; 
        int na = n - (16 + period - 1);
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
                
        float v[] = new float[na];
        float a[] = new float[n];
        for (int i = 0; i < n; i++) {
            a[i] = high[i] - low[i];
        }
        float f = 0.2f;
        float a2[] = new float[n];
        a2[0] = a[0];
        for (int i = 1; i < n; i++) {
            a2[i] = a2[i - 1] + (a[i] - a2[i - 1]) * f;
        }
        float a3[] = new float[n];
        a3[8] = a2[8];
        for (int i = 9; i < n; i++) {
            a3[i] = a3[i - 1] + (a2[i] - a3[i - 1]) * f;
        }
        for (int i = 16; i < n; i++) {
            a[i] = a3[i] == 0 ? 0 : a2[i]/a3[i];
        }       
        for (int i = 16 + period - 1, k = 0; i < n; i++, k++) {
            float sum = 0;
            for (int j = 0; j < period; j++) {
                sum += a[i - j];
            }
            v[k] = sum;
        }
        return v;
    }    

    /**
     * The window covers bar i and the period bars before it. pos counts how many bars back the
     * strictly highest high sits; on a tie the newer bar is kept. 100 means the current bar holds
     * the high and 0 means the high is period bars back. Example: period 4 with the high one bar
     * back gives 75.
     */
    static float[] aroonup(float[] high, int period) {
        int n = high.length;
        int na = n - period;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        float v[] = new float[na];
        for (int i = period, k = 0; i < n; i++, k++) {
            int pos = 0;
            float h = high[i];
            for (int j = 1; j <= period; j++) {
                if (high[i - j] > h) {
                    pos = j;
                    h = high[i - j];                    
                }
            }
            v[k] = ((period - pos) * 100.0f)/period;
        }
        return v;        
    }
    
    /**
     * Same as aroonup, but for the lowest low.
     */
    static float[] aroondown(float[] low, int period) {
        int n = low.length;
        int na = n - period;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        float v[] = new float[na];
        for (int i = period, k = 0; i < n; i++, k++) {
            int pos = 0;
            float l = low[i];
            for (int j = 1; j <= period; j++) {
                if (low[i - j] < l) {
                    pos = j;
                    l = low[i - j];                    
                }
            }
            v[k] = ((period - pos) * 100.0f)/period;
        }
        return v;      
    }
   
    /**
     * When h and l are equally long, both arrays have n-period entries for the same bars. The
     * index-wise difference therefore lies in [-100,100], and aup is reused as the result.
     */
    static float[] aroonOsc(float h[], float l[], int period) {
        float aup[] = aroonup(h, period);
        float adown[] = aroondown(l, period);
        for (int i = 0; i < aup.length; i++) {
            aup[i] -= adown[i];
        }
        return aup;
    }
    
    /**
     * a holds the largest of high-low, high minus the previous close, and the previous close minus
     * low. Bar 0 has no previous close, so it uses its range. The first output is the mean of
     * a[0..period-1]; later outputs move 1/period of the way toward each new a. Example: period 2
     * and a={2,4,5} give {3,4}.
     */
    public static float[] atr(float h[], float l[], float c[], int period) {
        int n = c.length;
        int na = n - (period - 1); 
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        float v[] = new float[na];
        float a[] = new float[n];
        a[0] = h[0] - l[0];
        for (int i = 1; i < n; i++) {
            float hl = h[i] - l[i];
            float hc = h[i] - c[i-1];
            float cl = c[i-1] - l[i];
            if (hc > hl) hl = hc;
            if (cl > hl) hl = cl;
            a[i] = hl;
        }
        
        float sum = 0;
        for (int i = 0; i < period; i++)  {
            sum+=a[i];
        }
        v[0] = sum/period;
        for (int i = period, k=1; i < n; i++, k++) {
            v[k] = (a[i] - v[k - 1])/period + v[k-1];
        }
        return v;        
    }

    /**
     * For each window of typical prices, takes the mean and the mean absolute deviation. The
     * output is (newest minus mean)/(0.015 times that deviation). Example: the window {10,11,12}
     * has mean 11 and deviation 2/3, scaled to 0.01, so the output is (12-11)/0.01 = 100.
     */
    public static float[] cci(float h[], float l[], float c[], int period) {
        int n = c.length;
        int na = n - (period - 1); 
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float a[] = new float[n];
        for (int i = 0; i < n; i++) {
            a[i] = (h[i] + l[i] + c[i])/3;
        }
        float v[] = new float[na];
        for (int i = period - 1, k = 0; i < a.length; i++, k++) {
            float ma = 0;
            for (int j = 0; j < period; j++) {
                ma += a[i - j];                    
            }
            ma = ma / period;            
            float av = 0;
            for (int j = 0; j < period; j++) {
                av += fabs(a[i - j] - ma);
            }
            av = av / period;
            av = (float)(av * 0.015);            
            v[k] = (a[i] - ma)/av;
        }
        return v;
    }
    
    /**
     * Each bar's volume is scaled by (2c-h-l)/(h-l): +vol when the close is at the high, -vol at
     * the low, and 0 for a zero range. The window sum is then divided by the window's total
     * volume, giving [-1,1]. Example with two bars: h10 l8 c10 v100 gives 100, and h10 l8 c8 v300
     * gives -300, so -200/400 = -0.5.
     */
    public static float[] cmf(float high[], float low[], float close[], int volume[], int period) {
        int n = close.length;
        int na = n - (period - 1); 
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float v[] = new float[na];
        float a[] = new float[n];
        for (int i = 0; i < n; i++) {
            a[i] = 2 * close[i] - high[i] - low[i];
            a[i] *= volume[i];
            float hl = high[i] - low[i];
            if (hl != 0) {
                a[i] /= hl;                
            } else {
                a[i] = 0;
            }
        }
        for (int i = period - 1, k = 0; i < n; i++, k++) {
            float aclv = 0;
            float av = 0;
            for (int j = 0; j < period; j++) {
                aclv += a[i - j];
                av += volume[i-j];
            }
            v[k] = (aclv/av);
        }
        return v;      
    }

    public static float[] dpo(float close[], int period) {
        int n = close.length;
        int na = n - (period - 1); 
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float v[] = new float[na];
        // The output for bar i is close[i-n2] minus the mean of close[i-period+1..i]. At the first
        // bar, i-n2 is non-negative only when period is 3 or more. Example: period 5 gives n2=3.
        int n2 = period/2 + 1;
        for (int i = period - 1, k = 0; i < n; i++, k++) {
            float acc = 0;
            for (int j = 0; j < period; j++) {
                acc += close[i - j];                
            }
            v[k] = close[i - n2] - acc / period;
        }
        return v;                
    }
  
    /**
     * Typical price times volume counts as positive flow where typical rises and negative flow
     * where it falls; unchanged bars count in neither. The output is
     * 100*positive/(positive+negative) over the last period bars, or 0 with no flow. Outputs start
     * at bar period because bar 0 has no comparison. Example: flows of 300 up and 100 down give
     * 75.
     */
    public static float[] mfi(float high[], float low[], float close[], int volume[], int period) {
        int n = close.length;
        int na = n - period; 
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float tp[] = new float[n];
        for (int i = 0; i < n; i++) {
            tp[i] = (high[i] + low[i] + close[i])/3;
        }
        float pmf[] = new float[n];
        float nmf[] = new float[n];
        for (int i = 1; i < n; i++) {
            if (tp[i] > tp[i-1]) {
                pmf[i] = tp[i] * volume[i];                
            }
            if (tp[i] < tp[i-1]) {
               nmf[i] = tp[i] * volume[i];                
            }
        }
        float v[] = new float[na];
        for (int i = period, k = 0; i < n; i++, k++) {
            float sump = 0;
            float sumn = 0;
            for (int j = 0; j < period; j++) {
                sump += pmf[i-j];
                sumn += nmf[i-j];
            }
            float d = sump + sumn;
            v[k] = d != 0 ? (100 * sump)/d : 0;
        }
        return v;      
    }

    /**
     * u sums the up bodies and t the absolute size of all bodies close-open in the window; the
     * output is their ratio in percent. Example: bodies {+2,-1,+1} give u=3 and t=4, so 75.
     */
    public static float[] imi(float open[], float close[], int period) {
        int n = close.length;
        int na = n - (period - 1); 
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
    
        float v[] = new float[na];
        for (int i = period - 1, k = 0; i < n; i++, k++) {
            float t = 0;
            float u = 0;
            for (int j = 0; j < period; j++) {
                float c = close[i - j] - open[i - j];
                if (c > 0) {
                    u += c;
                    t += c;
                } else {
                    t -= c;
                }
            }
            v[k] =  t != 0 ? (100 * u)/t : 0;
        }
        return v;      
    }   

    /**
     * Measures the close's distance below the window's highest high as a fraction of the window's
     * span, times -100, giving [-100,0]. A flat window gives 0. Example: hh=20, ll=10 and close 12
     * give -80.
     */
    public static float[] willr(float high[], float low[], float close[], int period) {
        int n = close.length;
        int na = n - (period - 1);
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float v[] = new float[na];
        for (int i = period - 1, k = 0; i < n; i++, k++) {
            float hh = high[i];
            float ll = low[i];
            for (int j = 1; j < period; j++) {
                if (high[i-j] > hh) hh = high[i-j];
                if (low[i-j] < ll) ll = low[i-j];
            }
            float r = hh - ll;
            v[k] = r == 0 ? 0 : (hh - close[i])/r * -100;
        }
        return v;            
    }    
    
    /**
     * Starts at 1000 and applies the price's percent change only on bars whose volume fell; other
     * bars carry the value forward. Example: price 50 to 55 on lower volume turns 1000 into 1100.
     */
    public static float[] nvi(float s[], int volume[]) {
        int n = s.length;
        float v[] = new float[n];
        v[0] = 1000;
        for (int i = 1; i < n; i++) {
            if (volume[i] < volume[i - 1]) {
                v[i] = v[i - 1] + ((s[i] - s[i - 1])/s[i - 1] * v[i-1]);
            } else {
                v[i] = v[i - 1];
            }
        }
        return v;
    }
    
    /**
     * Same as nvi, but the change is applied when volume rose.
     */
    public static float[] pvi(float s[], int volume[]) {
        int n = s.length;
        float v[] = new float[n];
        v[0] = 1000;
        for (int i = 1; i < n; i++) {
            if (volume[i] > volume[i - 1]) {
                v[i] = v[i - 1] + ((s[i] - s[i - 1])/s[i - 1] * v[i-1]);
            } else {
                v[i] = v[i - 1];
            }
        }
        return v;
    }
    
    /**
     * A running volume total that adds on up closes and subtracts on down closes. fshift drops the
     * starting 0, so v[k] belongs to bar k+1.
     */
    public static float[] obv(float s[], int volume[]) {
        int n = s.length;
        float v[] = new float[n];
        v[0] = 0;
        for (int i = 1; i < n; i++) {
            v[i] = v[i - 1];
            if (s[i] > s[i - 1]) {
                v[i] += volume[i];                
            } else if (s[i] < s[i - 1]) {
                v[i] -= volume[i];
            }
        }
        return fshift(v, 1);    
    }    
  
    /**
     * Percent change of every value from s[0]. The first entry, which is 0 when s[0] is non-zero,
     * is removed. Example: s={50,60} gives {20}.
     */
    public static float[] per(float s[]) {
        int n = s.length;
        float d[] = new float[n];
        float b = s[0];
        for (int i = 0; i < n; i++) {
            d[i] = ((s[i] - b)/b) * 100;
        }
        return fshift(d, 1);
    }

    /**
     * Adds volume times the fractional price change each bar. Example: 50 to 55 on volume 200 adds
     * 20.
     */
    public static float[] pvt(float s[], int volume[]) {
        int n = s.length;
        float d[] = new float[n];
        d[0] = 0;
        for (int i = 1; i < n; i++) {
            d[i] = d[i - 1] + volume[i] * (s[i] - s[i - 1])/s[i - 1];
        }
        return d;
    }

    /**
     * Uses the same rule as atr, but index 0 stays 0. computeSmoothed sums from index 0, so that
     * zero enters the first sum.
     */
    public static float[] computeTR(float h[], float l[], float c[]) {
        int n = c.length;
        float a[] = new float[n];
        for (int i = 1; i < n; i++) {
            float hl = h[i] - l[i];
            float hc = h[i] - c[i-1];
            float cl = c[i-1] - l[i];
            if (hc > hl) hl = hc;
            if (cl > hl) hl = cl;
            a[i] = hl;
        }        
        return a;
    }

    /**
     * Keeps the high's rise only when it is positive and larger than the low's drop. Example:
     * highs 10 to 12 and lows 8 to 7 give 2.
     */
    public static float[] computePDM1(float h[], float l[]) {
        int n = h.length;
        float a[] = new float[n];
        for (int i = 1; i < n; i++) {
            if ((h[i] - h[i-1]) > (l[i-1] - l[i]) && h[i] > h[i-1]) {
                a[i] = h[i] - h[i-1];                
            }
        }        
        return a;        
    }
    
    /**
     * Same as computePDM1 for the low's drop. Example: highs 10 to 11 and lows 8 to 5 give 3.
     */
    public static float[] computeMDM1(float h[], float l[]) {
        int n = h.length;
        float a[] = new float[n];
        for (int i = 1; i < n; i++) {
            if ((l[i-1] - l[i]) > (h[i] - h[i-1]) && l[i-1] > l[i]) {
                a[i] = l[i-1] - l[i];                
            }
        }        
        return a;        
    }    
    
    /**
     * a[period-1] is the plain sum of the first period values. Each later step removes 1/period of
     * the running total and adds the new value. That keeps a at exactly period times the
     * wilders-style recursion, and earlier entries stay 0. Example: period 2 and s={1,3,5} give
     * a[1]=4 and a[2]=4-2+5=7.
     */
    public static float[] computeSmoothed(float s[], int period) {
        int n = s.length;
        float a[] = new float[n];
        for (int i = 0; i < period; i++) {
            a[period-1] += s[i];
        }
        for (int i = period; i < n; i++) {
            a[i] = a[i-1] - (a[i-1]/period) + s[i];                
        }
        return a;        
    }    
    
    /**
     * The smoothed moves and the smoothed true range share computeSmoothed's scale, so the scale
     * cancels in the ratio. The percentage is rounded to a whole number, and outputs start at bar
     * period.
     */
    public static float[] pdi(float h[], float l[], float c[], int period) {
        int n = c.length;
        int na = n - period;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float a[] = new float[na];
        float dmp[] = computeSmoothed(computePDM1(h, l), period);
        float tr[] = computeSmoothed(computeTR(h, l, c), period);
                
        for (int i = period, k = 0; i < n; i++, k++) {
            a[k] = (float)(Math.round(100 * dmp[i]/tr[i]));
        }
        return a;        
    } 
    
    public static float[] mdi(float h[], float l[], float c[], int period) {
        int n = c.length;
        int na = n - period;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float a[] = new float[na];
        float dmm[] = computeSmoothed(computeMDM1(h, l), period);        
        float tr[] = computeSmoothed(computeTR(h, l, c), period);
                
        for (int i = period, k = 0; i < n; i++, k++) {
            a[k] = (float)(Math.round(100 * dmm[i]/tr[i]));
        }
        return a;                
    }

    /**
     * pd and md are rounded before they are combined, so the result uses whole percentages:
     * 100*|pd-md|/(pd+md), rounded again. Example: pd=30 and md=10 give 50.
     */
    public static float[] dx(float h[], float l[], float c[], int period) {
        int n = c.length;
        int na = n - period;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float a[] = new float[na];
        float dmp[] = computeSmoothed(computePDM1(h, l), period);        
        float dmm[] = computeSmoothed(computeMDM1(h, l), period);        
        float tr[] = computeSmoothed(computeTR(h, l, c), period);
                
        for (int i = period, k = 0; i < n; i++, k++) {
            float pd = Math.round(100 * dmp[i]/tr[i]);
            float md = Math.round(100 * dmm[i]/tr[i]);
            float sum = pd + md;
            float diff = (pd - md); if (diff < 0) diff = -diff;
            a[k] = (float)(Math.round(100 * diff/sum));
        }
        return a;                
    }
    
    /**
     * dx is filled from bar period as in dx(). The first output is the rounded mean of
     * dx[period..2*period-1]. Later outputs are round((prev*(period-1)+dx)/period), with a[k] for
     * bar 2*period-1+k. Example: period 3, previous 20 and a new dx of 29 give 23.
     */
    public static float[] adx(float h[], float l[], float c[], int period) {
        int n = c.length;
        int na = n - (2 * period) + 1;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];
        
        float a[] = new float[na];
        float dmp[] = computeSmoothed(computePDM1(h, l), period);        
        float dmm[] = computeSmoothed(computeMDM1(h, l), period);        
        float tr[] = computeSmoothed(computeTR(h, l, c), period);
        float dx[] = new float[n];
        for (int i = period; i < n; i++) {
            float pd = Math.round(100 * dmp[i]/tr[i]);
            float md = Math.round(100 * dmm[i]/tr[i]);            
            float sum = pd + md;
            float diff = (pd - md); if (diff < 0) diff = -diff;
            dx[i] = Math.round(100 * diff/sum);
        }        
        float sum = 0;
        for (int i = period; i < period + period; i++) {
            sum += dx[i];
        }
        a[0] = Math.round(sum/period);
        for (int i = period + period, k = 1; i < n; i++, k++) {
            a[k] = Math.round((a[k - 1] * (period - 1) + dx[i])/period);
        }        
        return a;  
    }

    /**
     * Averages each adx value with the one period-1 entries earlier and rounds the result.
     * Example: period 3 gives a[0] = round((d[2]+d[0])/2).
     */
    public static float[] adxr(float h[], float l[], float c[], int period) {
        float d[] = adx(h, l, c, period);
        int n = d.length;
        int na = n - period + 1;
        if (na < 0) na = 0;
        if (na <= 0) return new float[0];                
        
        float a[] = new float[na];
        for (int i = period - 1, k = 0; i < n; i++, k++) {
            a[k] = Math.round((d[i] + d[i-period+1])/2);
        }        
        return a;          
    }
    
    /**
     * Takes the 10-bar population standard deviation of highs and of lows, and books it as up or
     * down by the direction of that bar's high or low; unchanged bars count in neither. Each side
     * is summed over period bars, and the two ratios 100*up/(up+down) are averaged. Because of the
     * fixed 10, the first output is bar 9+period-1, which gives n-period-8 entries.
     */
    public static float[] rvi(float h[], float l[], int period) {
        int n = h.length;
        int na = n - period - 8;
        if (na <= 0) return new float[0];
        
        float a[] = new float[na];
        float sdhigh[] = computeSTDEV(h, 10);
        float sdlow[] = computeSTDEV(l, 10);
        
        float uphigh[] = new float[n];
        float downhigh[] = new float[n];
        float uplow[] = new float[n];
        float downlow[] = new float[n];
        
        for (int i = 9; i < n; i++) {
            float d = h[i] - h[i - 1];
            if (d > 0) uphigh[i] = sdhigh[i];
            if (d < 0) downhigh[i] = sdhigh[i];
            
            d = l[i] - l[i - 1];
            if (d > 0) uplow[i] = sdlow[i];
            if (d < 0) downlow[i] = sdlow[i];         
        }
        for (int i = 9 + period - 1, k = 0; i < n; i++, k++) {
            float uhavg = 0;
            float dhavg = 0;
            float ulavg = 0;
            float dlavg = 0;            
            for (int j = 0; j < period; j++) {
                uhavg += uphigh[i - j];
                dhavg += downhigh[i - j];
                ulavg += uplow[i - j];
                dlavg += downlow[i - j];
            }
            float rvih = 100 * uhavg/(uhavg + dhavg);
            float rvil = 100 * ulavg/(ulavg + dlavg);
            a[k] = (rvih + rvil)/2;
        }               
        return a;
    }
     
    /**
     * method 0 gives the plain difference over period bars; any other method gives the percent
     * change. Example: period 2 from 40 to 50 gives 10 or 25.
     */
    public static float[] roc(float s[], int period, int method) {
        int n = s.length;
        int na = n - period < 0 ? 0 : n - period;
        if (na <= 0) return new float[0];
        
        float d[] = new float[na];
        if (method == 0) {
            for (int i = period, k=0; i < n; i++, k++) {
                d[k] = s[i] - s[i - period];
            }
        } else {
            for (int i = period, k=0; i < n; i++, k++) {
                d[k] = (s[i] - s[i - period])/s[i - period] * 100;
            }
        }        
        return d;
    }

    /**
     * The difference is taken in int arithmetic. In the percent branch, multiplying by 100.0f
     * before dividing makes the division float, so it is not truncated.
     */
    public static float[] roc(int s[], int period, int method) {
        int n = s.length;
        int na = n - period < 0 ? 0 : n - period;
        if (na <= 0) return new float[0];
        
        float d[] = new float[na];
        if (method == 0) {
            for (int i = period, k=0; i < n; i++, k++) {
                d[k] = s[i] - s[i - period];
            }
        } else {
            for (int i = period, k=0; i < n; i++, k++) {
                d[k] = (s[i] - s[i - period]) * 100.0f/s[i - period];
            }
        }        
        return d;
    }
    
    /**
     * K is the larger distance of the high or the low from the previous close. R is chosen by
     * whichever of A, B, C is strictly largest; on a tie R stays 0 and the bar scores 0. lmove
     * must be positive for a non-zero result, and values[k] belongs to bar k+1. Example: Oy=10,
     * Cy=11, Ot=11, Ht=14, Lt=11.5, Ct=12 and lmove=3 give A=3 as largest, R=3 and K=3, so
     * 50*1.75/3*3/3, about 29.2.
     */
    public static float[] swing(float open[], float high[], float low[], float close[], float lmove) {
        int n = close.length;
        int na = n - 1 < 0 ? 0 : n - 1;
        if (na <= 0) return new float[0];        
        
        float values[] = new float[na];
        values[0] = 0;
        float Oy, Ot, Ht, Lt, Cy, Ct, K, A, B, C, R;
        for (int i = 1, k = 0; i < n; i++, k++) {
            Oy = open[i - 1];
            Ot = open[i];
            Ht = high[i];
            Lt = low[i];
            Cy = close[i - 1];
            Ct = close[i];
            
            K = fmax(fabs(Ht - Cy), fabs(Lt-Cy));
            A = fabs(Ht - Cy);
            B = fabs(Lt - Cy);
            C = fabs(Ht - Lt);
            R = 0;
            if (A > B && A > C) {
                R = fabs(Ht - Cy) - 0.5f * fabs(Lt - Cy) + 0.25f * fabs(Cy - Oy);
            } else if (B > A && B > C) {
                R = fabs(Lt - Cy) - 0.5f * fabs(Ht - Cy) + 0.25f * fabs(Cy - Oy);                
            } else if (C > A && C > B) {
                R = fabs(Ht - Lt) + 0.25f * fabs(Cy - Oy); 
            }
            
            float v;
            if (R > 0 && lmove > 0) {
                v = (50f * (Ct - Cy + 0.5f * (Ct - Ot) + 0.25f * (Cy - Oy))/R * K)/lmove;
            } else {
                v = 0;
            }   
            values[k] = v;
        }
        return values;
    }

    /**
     * Running sum of swing's values, with the same n-1 length and bar alignment.
     */
    public static float[] aswing(float open[], float high[], float low[], float close[], float lmove) {
        int n = close.length;
        int na = n - 1 < 0 ? 0 : n - 1;
        if (na <= 0) return new float[0];        
        float v[] = new float[na];
        float s[] = swing(open, high, low, close, lmove);
        float acc = 0;        
        for (int i = 0, k = 0; i < s.length; i++, k++) {
            acc += s[i];
            v[k] = acc;
        }
        return v;
    }
    
    /**
     * Dispatches on method to a compute helper, then trims that helper's warm-up. Each length
     * check returns empty before fshift could be handed a shift past the end. Methods that match
     * no case fall to the simple mean, and only the VAMA case reads vol.
     */
    public static float[] mov(float[] s, int vol[], int period, int method) {
        int n = s.length;

        int na;
        float v[];
        switch (method) {
            case MA.EMA: // exponential
                na = n - period + 1;
                if (na <= 0) return new float[0];
                v = computeEMA(s, period);
                return fshift(v, period - 1);                                
            case MA.WMA: // weighted
                na = n - period + 1;
                if (na <= 0) return new float[0];
                v = computeWMA(s, period);
                return fshift(v, period - 1);                                
            case MA.TSMA: // time series
                na = n - period + 1;
                if (na <= 0) return new float[0];
                v = computeTSMA(s, period);
                return fshift(v, period - 1);                                
            case MA.TMA: // triangular
                // The first full triangular value is at 2*period-2, leaving n-2*period+2 entries.
                na = n - 2 * (period - 1);
                if (na <= 0) return new float[0];
                v = computeTMA(s, period);
                return fshift(v, 2 * period - 2);                                  
            case MA.VMA: // variable
                // The warm-up is fixed at 21 whatever period is, and n-21>0 also guarantees the
                // v[21] seed in computeVMA exists.
                na = n - 21;
                if (na <= 0) return new float[0];
                v = computeVMA(s, period);
                return fshift(v, 21);            
            case MA.VAMA: // volume adjusted
                na = n - period + 1;
                if (na <= 0) return new float[0];
                v = computeVAMA(s, vol, period);
                return fshift(v, period - 1);                                            
            default: // default is SIMPLE
                na = n - period + 1;
                if (na <= 0) return new float[0];
                v = computeSMA(s, period);
                return fshift(v, period - 1);                                
        }
    }

    /**
     * The first two bars pick the start: short at high[0] when the high rose less than the low,
     * otherwise long at low[0]. A new extreme raises AF by step while AF is below max. When price
     * crosses the stop, the position flips, AF resets to step and the stop jumps to the previous
     * extreme. v[k] belongs to bar k+1.
     */
    public static float[] sar(float high[], float low[], float max, float step) {
        int n = high.length;
        if (n < 2) return new float[0];
        
        float v[] = new float[n - 1];
        
        float Max = high[0];
        float Min = low[0];
        
        float pSAR;
        int Position;
        
        if (high[1] - high[0] < low[1] - low[0]) {
            pSAR = Max;
            Position = -1;
        } else {
            pSAR = Min;
            Position = 1;
        }
        
        float MinAF = step;
        float MaxAF = max;
        
        float pAF = MinAF;
        float SAR = pSAR, Hi = Max, Lo = Min, pHi = Hi, pLo = Lo;
        float AF = MinAF;
        
        for (int i = 1, k = 0; i < n; i++, k++) {
            if (Position == 1) {
                if (high[i] > Hi) {
                    Hi = high[i];
                    if (AF < MaxAF) {
                        AF += MinAF;
                    }
                }
                
                // The stop moves with the previous bar's AF and extreme, so a new extreme on bar i
                // affects the stop from bar i+1. Example: pSAR=10, pAF=0.02 and pHi=15 give 10.1.
                SAR = pSAR + pAF * (pHi - pSAR);
                
                if (low[i] < SAR) {
                    Position = -1;
                    AF = MinAF;
                    SAR = pHi;
                    Hi = 0;
                    Lo = low[i];
                }
            } else if (Position == -1) {
                if (low[i] < Lo) {
                    Lo = low[i];
                    if (AF < MaxAF) {
                        AF += MinAF;
                    }
                }
                
                SAR = pSAR + pAF * (pLo - pSAR);
                
                if (high[i] > SAR) {
                    Position = 1;
                    AF = MinAF;
                    SAR = pLo;
                    Lo = 0;
                    Hi = high[i];
                }
            }
            // These copies become the previous-bar values that the next iteration's stop formula
            // reads.
            pHi = Hi;
            pLo = Lo;
            pSAR = SAR;
            pAF = AF;
            v[k] = SAR;            
        }
        
        return v;
    }
    
    /**
     * Takes the highest of the period highs before bar i, excluding bar i itself; v[k] is for bar
     * k+period. Example: period 3 with high[i-3..i-1]={5,9,7} gives 9.
     */
    public static float[] pctop(float high[], int period) {
        int n = high.length;
        int na = n - period;
        if (na <= 0) return new float[0];
        float v[] = new float[na];
        for (int i = period, k = 0; i < n; i++, k++) {
            float t = high[i - 1];
            for (int j = 2; j <= period; j++) {
                if (high[i - j] > t) {
                    t = high[i - j];
                }
            }
            v[k] = t;
        }
        return v;
    }

    /**
     * Same as pctop, but for the lowest low.
     */
    public static float[] pcbot(float low[], int period) {
        int n = low.length;
        int na = n - period;
        if (na <= 0) return new float[0];
        float v[] = new float[na];
        for (int i = period, k = 0; i < n; i++, k++) {
            float t = low[i - 1];
            for (int j = 2; j <= period; j++) {
                if (low[i - j] < t) {
                    t = low[i - j];
                }
            }
            v[k] = t;
        }
        return v;
    }
    
    /**
     * Copies the ints into a float array and delegates to oscp.
     */
    public static float[] oscv(int[] s, int []vol, int period, int period2, int m, int dm) {
        float v[] = new float[s.length];
        for (int i = 0; i < s.length; i++) {
            v[i] = s[i];
        }
        return oscp(v, vol, period, period2, m, dm);
    }
    
    /**
     * Compares a short and a long average of the same kind, either as a raw difference (dm 0) or
     * as a percent of the long one. The periods are swapped when given in the other order, so
     * period is the shorter one.
     */
    public static float[] oscp(float s[], int []vol, int period, int period2, int m, int dm) {
        int temp;
        if (period2 < period) {
            temp = period;
            period = period2;
            period2 = temp;
        }
        float sm[] = mov(s, vol, period, m);
        float lm[] = mov(s, vol, period2, m);
        int n = lm.length;
        if (n <= 0) return new float[0];
        float v[] = new float[n];
        // Both averages end on the last bar, and off skips the shorter-period average's extra
        // leading entries. Example: the simple case with n=20 and periods 5 and 10 gives 16 and 11
        // entries, so off=5.
        int off = sm.length - n;
        for (int i=0; i < n; i++) {
            if (dm == 0) {
                v[i] = sm[off + i] - lm[i];                
            } else {
                v[i] = (sm[off + i] - lm[i])/lm[i] * 100;
            }
        }
        return v;
    }
    
    /**
     * Measures changes over m bars; an equal value counts as a down move of 0. Each side is seeded
     * at m+period-1 with the mean of the first period changes, then moved 1/period toward each new
     * change. The output is 100*up/(up+down). Example: averages of 2 up and 1 down give about
     * 66.7.
     */
    public static float[] rmi(float s[], int period, int m) {
        int n = s.length;
        int na = n - m - period + 1;
        if (na <= 0) return new float[0];
        float v[] = new float[na];
        float up[] = new float[n];
        float down[] = new float[n];
        float upa[] = new float[n];
        float downa[] = new float[n];
        
        for (int i = m; i < n; i++) {
            if (s[i] > s[i - m]) {
                up[i] = s[i] - s[i - m];
            } else {
                down[i] = s[i - m] - s[i];
            }
        }
        
        float acc = 0;
        for (int i = 0; i < period; i++) {
            acc += up[m + i];
        }
        upa[m + period - 1] = acc/period;
        
        acc = 0;
        for (int i = 0; i < period; i++) {
            acc += down[m + i];
        }
        downa[m + period - 1] = acc/period;
        
        for (int i = m + period; i < n; i++) {
            upa[i] = upa[i - 1] + (up[i] - upa[i - 1])/period;
            downa[i] = downa[i - 1] + (down[i] - downa[i - 1])/period;             
        }
        for (int i = m + period - 1, k = 0; i < n; i++, k++) {
            v[k] = 100 * upa[i]/(upa[i] + downa[i]);
        }        
        return v;
    }
    
    /**
     * For each bar from the second: the change of the high-low midpoint times the bar's range,
     * divided by volume and times 10000. The n-1 values go to mov with p and m, and v is passed as
     * its volume. Example: midpoint 10 to 11 with range 2 and volume 1000 gives 20.
     */
    public static float[] emv(float h[], float l[], int v[], int p, int m) {
        int n = h.length;
        if (n < 2) return new float[0];
        float d[] = new float[n - 1]; // diffs have n - 1 elements
        for (int i = 1, k = 0; i < n; i++, k++) {
            float hl = h[i] - l[i];
            float mm = ((h[i] + l[i])/2 - (h[i - 1] + l[i - 1])/2);
            d[k] = 10000 * mm * hl/ v[i];
        }
        return mov(d, v, p, m);        
    }    

    /**
     * Smooths the bodies close-open with mov; v is read only in mov's volume-adjusted case.
     */
    public static float[] qstick(float open[], float close[], int v[], int p, int m) {
        int n = close.length;
        float d[] = new float[n];
        for (int i = 0; i < n; i++) {
            d[i] = close[i] - open[i];
        }
        return mov(d, v, p, m);        
    }  
  
    /**
     * Smooths the range high-low with an EMA of factor 2/(period+1). The output is that EMA's
     * percent change over r bars, starting at period-1+r. Example: an EMA of 4.0 r bars ago and
     * 5.0 now gives 25.
     */
    public static float[] vol(float high[], float low[], int period, int r) {
        int n = high.length;
        int na = n - period - r + 1;
        if (na <= 0) return new float[0];
        
        float v[] = new float[na];
        float a[] = new float[n];
        for (int i = 0; i < n; i++) {
            a[i] = high[i] - low[i];
        }
        
        float f = 2.0f/(period + 1);
        float f1 = 1 - f;
        float a2[] = new float[n];
        a2[0] = a[0];
        for (int i = 1; i < n; i++) {
            a2[i] = a2[i - 1] * f1 + a[i] * f;
        }
        for (int i = period - 1 + r, j = 0; i < n; i++, j++) {
            v[j] = 100 * (a2[i] - a2[i - r])/a2[i - r];
        }   
        return v;
    }         
    
    /**
     * Compares s[i] with d[i-1], the fitted line's value at the newest point of the window ending
     * one bar earlier, as a percent of s[i]. Starting i at period makes d[period-1] the first fit
     * read. Example: 102 against 100 gives about 1.96.
     */
    static float[] forecastosc(float s[], int period) {
        int n = s.length;
        int na = n - period;
        if (na <= 0) return new float[0];
        float v[] = new float[na];
        float d[] = computeTSMA(s, period);
        for (int i = period, j = 0; i < n; i++, j++) {
            v[j] = (s[i] - d[i - 1])/s[i] * 100;
        }
        return v;          
    }
    
    public static float[] kvo(float high[], float low[], float close[], int vol[]) {
        int n = close.length;
        int na = n - 55;
        if (na <= 0) return new float[0];
        
        float v[] = new float[na];
        float a[] = new float[n];
        // Carries the previous bar's typical price, range (dm1) and direction (t1). t1 starts at 0
        // and t is ±1, so the first bar takes the restart branch.
        float tp1 = (high[0] + low[0] + close[0])/3;
        int t, t1 = 0;
        float tp, dm, dm1 = high[0] - low[0], cm = 0;
        for (int i = 1; i < n; i++) {
            t = -1;            
            tp = (high[i] + low[i] + close[i])/3;
            dm = high[i] - low[i];
            if (tp > tp1) t = 1;
            // While the direction repeats, cm accumulates ranges; on a flip it restarts from the
            // previous range plus the current one.
            if (t == t1) {
                cm += dm;                
            } else {
                cm = dm1 + dm;
            }
            float vf = 0;
            if (cm != 0) {
                vf = vol[i] * 2 * (dm/cm - 1);
            }
            if (vf < 0) vf = -vf;
            a[i] = vf * t;
            
            t1 = t;
            tp1 = tp;
            dm1 = dm;
        }
        // These equal 2/(34+1) and 2/(55+1), the factors computeEMA would use for periods 34 and
        // 55. Both EMAs run from a[1], and outputs start at bar 55, so v[k] is bar 55+k.
        float f34 = 0.057142857f;
        float f55 = 0.035714287f;
        float e34 = a[1];
        float e55 = a[1];
        for (int i = 2, k=0; i < n; i++) {
            float e1 = e34 + (a[i] - e34) * f34;
            float e2 = e55 + (a[i] - e55) * f55;   
            if (i >= 55) {
                v[k++] = e1 - e2;
            }
            e34 = e1;
            e55 = e2;
        }
        return v;
    }    
    
    /**
     * Both EMAs are seeded with s[0], and each weight pair sums to 1. Their difference is output
     * from bar 25 on. Example: one step from 10 toward 20 gives e1=11.5 and e2=10.75, so 0.75.
     */
    public static float[] macd(float s[]) {
        int n = s.length;
        int na = n - 25;
        if (na <= 0) return new float[0];
        
        float v[] = new float[na];
        float e15 = s[0];
        float e75 = s[0];
        for (int i = 1, k = 0; i < n; i++) {
            float e1 = s[i] * 0.15f + e15 * 0.85f;
            float e2 = s[i] * 0.075f + e75 * 0.925f;
            if (i >= 25) {
                v[k++] = (e1 - e2);
            }
            e15 = e1;
            e75 = e2;
        }
        return v;
    }
    
    /**
     * a stores the close minus the kp-bar lowest low, and a2 the kp-bar span. Each output sums ks
     * of each and returns 100*sum(a)/sum(a2), within [0,100]. Outputs start at kp+ks-2, so the
     * earliest summed index is kp-1. Example: close 12 in a 10 to 20 range with ks 1 gives 20.
     */
    public static float[] stoch(float high[], float low[], float close[], int kp, int ks) {
        int n = close.length;
        int na = n - kp - ks + 2;
        if (na <= 0) return new float[0];
        
        float v[] = new float[na];
        float a[] = new float[n];
        float a2[] = new float[n];
 
        for (int i = kp - 1; i < n; i++) {
            float llv = low[i];
            float hhv = high[i];
            for (int j = 1; j < kp; j++) {
                if (low[i-j] < llv) {
                    llv = low[i-j];                    
                }
                if (high[i-j] > hhv) {
                    hhv = high[i-j];
                }
            }
            a[i] = close[i] - llv;
            a2[i] = hhv - llv;            
        }
        for (int i = kp + ks - 2, k=0; i < n; i++, k++) {           
            float snr = 0;
            float dnr = 0;
            for (int j = 0; j < ks; j++) {
                snr += a[i-j];
                dnr += a2[i-j];
            }
            v[k] = 100 * snr/dnr;
        }
        return v;
    }
    
    /**
     * dm is the close's distance from the midpoint of the kp-bar range, and hl is that range.
     * Unsmoothed, 200*dm/hl gives 100 at a close on the high and -100 on the low.
     */
    static float[] stochmomentum(float high[], float low[], float close[], int kp, int sp, int dsp) {
        int n = close.length;
        int na = n - kp - sp - dsp + 3;
        if (na <= 0) return new float[0];
        
        float v[] = new float[na];                
        float dm[] = new float[n];
        float hl[] = new float[n];
        
        for (int i = kp - 1; i < n; i++) {
            float llv = low[i];
            float hhv = high[i];
            for (int j = 1; j < kp; j++) {
                if (low[i-j] < llv) {
                    llv = low[i-j];                    
                }
                if (high[i-j] > hhv) {
                    hhv = high[i-j];
                }
            }
            dm[i] = close[i] - (hhv + llv)/2;
            hl[i] = hhv - llv;
        }   

        float f = 2.0f/(sp + 1);
        // Smoothing happens in place. Each step reads the already smoothed i-1 entry, and the raw
        // value at kp-1 serves as the seed.
        for (int i = kp; i < n; i++) {
            dm[i] = dm[i - 1] + (dm[i] - dm[i - 1]) * f;
            hl[i] = hl[i - 1] + (hl[i] - hl[i - 1]) * f;
        }          

        f = 2.0f/(dsp + 1);
        // The second pass starts at kp+sp-2. Its first step reads a first-pass value as the seed,
        // and later steps read its own output.
        for (int i = kp - 1 + sp - 1; i < n; i++) {
             dm[i] = dm[i - 1] + (dm[i] - dm[i - 1]) * f;
             hl[i] = hl[i - 1] + (hl[i] - hl[i - 1]) * f;
        }          
   
        // The first output bar is kp+sp+dsp-3, which gives n-kp-sp-dsp+3 entries.
        for (int i = kp - 1 + sp - 1 + dsp - 1, k=0; i < n; i++, k++) {           
            float snr = dm[i];
            float dnr = hl[i];            
            v[k] = 200 * snr/dnr;
        }
        return v;
    }     
}
