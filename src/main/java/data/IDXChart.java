/*
 * Static entry point for the index chart. It owns one IDXSChartLoader and the current token.
 * SetToken restarts the loader for a new token and notifies App. The loader calls fireChanges
 * after each refresh.
 */
package data;

import app.App;

public class IDXChart {
    /**
     * Starts at 0, and SetToken(0) returns early. The getters therefore return the loader's
     * initial arrays until another token is set.
     */
    private static int token = 0 ;
    private static IDXSChartLoader loader = new IDXSChartLoader();

    public static void SetToken(int tkn) {
        if(token == tkn) return;
        token = tkn;
        loader.stop();
        loader.start(token);
        App.IdxChartChanged();
    }

    static void fireChanges() {
        App.IDXChartChanged(token);
    }

    /**
     * Notifies only when t is still the current token.
     */
    static void fireChanges(int t) {
        if (t == token) App.IdxChartChanged();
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
