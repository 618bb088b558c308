/*
 * Holds the moving-average method codes 0 to 6 and their display names, where each code is the
 * index of its own name.
 */
package charts.plots;

/**
 *
 * Container class for constants used in MA calculation
 * 
 */
public class MA {
    static final int SMA=0;
    static final int EMA=1;
    static final int WMA=2;
    static final int TSMA=3;
    static final int TMA=4;
    static final int VMA=5;
    static final int VAMA=6;
    
    
    private static String[] methods = {"Simple", "Exponential", "Weighted", 
            "Time Series", "Triangular", "Variable", "Vol. Adjusted"     
    };
    
    /**
     * Returns the backing array itself, whose order matches the codes above.
     */
    public static String[] getMethods() {
        return methods;
    }
    
    static String getMethodName(int n) {
        // Out-of-range codes fall back to 0, so getMethodName(9) returns "Simple".
        if(n<0 || n>=methods.length) n=0;
        return methods[n];
    }
}
