/*
 * Keeps a single IChartLoader for the current index token as static state. Loading the class
 * starts the loader for token 1, falling back to the no-argument constructor if that throws.
 * SetToken swaps in a fresh, started loader. The getters read from whichever loader is current.
 */
package data;

public class IChart {

    private static IChartLoader loader = null;
    private  static int IndexToken = 1; //Default Token
    
    
    static {
        try {
            loader = new IChartLoader(IndexToken);
        } catch(Exception ex) {
            loader = new IChartLoader();
        }
        loader.load();
    }

    /**
     * Does nothing for the token already shown. Otherwise it stops the old loader, then creates
     * and starts a new one for tkn.
     */
    public static void SetToken(int tkn) {
        if(IndexToken == tkn )  return;
        // The old loader's thread ends after its current sleep.
        loader.stop();
        loader = null;
        IndexToken = tkn;
        loader = new IChartLoader(IndexToken);
        loader.load();
    }

    static void fire() {
    }

    public static int getToken() {
        return IndexToken;
    }

    public static float[] getClose() {
        return loader.getClose();
    }

    public static float[] getOpen() {
        return loader.getOpen();
    }

    public static float[] getHigh() {
        return loader.getHigh();
    }

    public static float[] getLow() {
        return loader.getLow();
    }

    public static int[] getTime() {
        return loader.getITime();
    }
}
