/*
 * Static holder for the single spread chart. It tracks the current token, runs an SChartLoader for
 * it and asks the registered SpreadChartView to refresh. SetChartViewInstance must run before
 * SetToken or fireChanges, because both call the view directly. SetToken ignores a repeat of the
 * current token; otherwise it stops the loader, restarts it on the new token and refreshes the
 * view.
 */
package app.ralverel;

import data.SChartLoader;

public class SpreadChart {
    private static int token = 0;

    private static SChartLoader loader = new SChartLoader();

    private static SpreadChartView chartView;

    static void SetToken(int tkn) {
        if (token == tkn)
            return;
        token = tkn;
        loader.stop();
        loader.start(token);
        chartView.fireChange();
    }

    public static void fireChanges(int t) {
        // Notices for any token other than the current one are ignored.
        if (t == token) {
            chartView.fireChange();
        }
    }

    static int getToken() {
        return token;
    }

    static float[] getClose() {
        return loader.getClose();
    }

    static float[] getOpen() {
        return loader.getOpen();
    }

    static float[] getHigh() {
        return loader.getHigh();
    }

    public static float[] getLow() {
        return loader.getLow();
    }

    static int[] getTime() {
        return loader.getITime();
    }

    static void SetChartViewInstance(SpreadChartView spview) {
        chartView = spview;
    }
}
