/*
 * Tracks which token's chart is shown and owns the single loader that refreshes its data. SetToken
 * restarts the loader for a new token, and the getters pass the loader's current arrays through.
 */
package data;

import app.App;

public class SChart {
    private static int token = 0;

    private static SChartLoader loader = new SChartLoader();

    public static void SetToken(int tkn) {
        if(token == tkn)
            return;

        token = tkn;
        loader.stop();
        loader.start(token);

        App.ChartChanged();
    }

    /**
     * Change notices for any token other than the current one are ignored.
     */
    static void fireChanges(int t) {
        if(t == token)
            App.ChartChanged();
    }

    public static int getToken() {
        return token;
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
