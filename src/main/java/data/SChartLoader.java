/*
 * Loads chart data for one token and keeps it fresh: start builds a view from the token's trade
 * history (TData) and intraday data (IData), then schedules a task that reloads intraday data
 * every three seconds. The view joins both series into parallel arrays, and every getter and
 * rebuild locks the view. Each refresh notifies SChart or SpreadChart depending on the token
 * range. Calling start again cancels the previous task, so a loader runs at most one task.
 */
package data;

import app.ralverel.SpreadChart;

import cachedata.ICache;
import cachedata.IData;
import cachedata.TData;
import cachedata.TDates;

import pelnotor.Charts;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.CSymbol;

public class SChartLoader {
    private int token;
    private IData id;
    private TData td;
    private int exp;
    /**
     * Static, so all loaders share one pool of three threads.
     */
    private static final ScheduledExecutorService timerExecService = Executors.newScheduledThreadPool(3);

    private static final Logger logger = LoggerFactory.getLogger(SChartLoader.class);

    private ScheduledFuture<?> scheduledFut = null;

    private final SChartDataView dataView = new SChartDataView();

    private final class SChartLoaderTimerTask implements Runnable {

        @Override
        public void run() {
            try {
                final int t = Charts.getTradeDate();
                if (t > 0) {
                    id.load(exp, Charts.getTradeDate());
                    dataView.updateView(td, id);
                    // Tokens below 100000 go to the regular chart, others to the spread chart.
                    if (token < 100000)
                        SChart.fireChanges(token);
                    else
                        SpreadChart.fireChanges(token);
                }
            } catch (Exception ex) {
                logger.error("Unable to refresh data for token " + token, ex);
            }
        }
    }

    public void start(int token) {
        try {
            this.token = token;
            this.id = ICache.get(token);
            this.td = TDates.loadAndGetTokenData(token);
            this.dataView.updateView(td, id);
            // The expiry string becomes an int, or Integer.MIN_VALUE if it is not a number; the
            // timer task passes it to every reload.
            this.exp = NumberUtils.toInt(CSymbol.getExpDate(token), Integer.MIN_VALUE);

            stopTimer();
            startTimer();
        } catch (Exception ex) {
            logger.error("Unable to load data for token " + token, ex);
        }

    }

    private void startTimer() {
        // Runs immediately, then every three seconds. An exception from one run is logged and
        // later runs continue.
        scheduledFut = timerExecService.scheduleAtFixedRate(new SChartLoaderTimerTask(), 0, 3, TimeUnit.SECONDS);
    }

    private void stopTimer() {
        if (scheduledFut != null && !scheduledFut.isDone() && !scheduledFut.isCancelled()) {
            // cancel(true) also interrupts a refresh already running.
            boolean success = scheduledFut.cancel(true);
            logger.debug("Stopped current task as token was changed. Stopped successfully = {}", success);
        }
    }

    public void stop() {
        stopTimer();
    }

    public int getCount() {
        // Getters lock the same monitor as updateView, so they never see a half-done rebuild.
        // Rebuilds replace arrays instead of writing into them, so an array already returned stays
        // unchanged; separate getter calls may still come from different rebuilds.
        synchronized (dataView) { return dataView.idcount; }
    }

    public float[] getClose() {
        synchronized (dataView) { return dataView.close; }
    }

    public float[] getOpen() {
        synchronized (dataView) { return dataView.open; }
    }

    public float[] getHigh() {
        synchronized (dataView) { return dataView.high; }
    }

    public float[] getLow() {
        synchronized (dataView) { return dataView.low; }
    }

    public int[] getITime() {
        synchronized (dataView) { return dataView.time; }
    }

    private class SChartDataView {
        private int tdcount;
        private int idcount;

        private float open[], close[], high[];
        private float low[] = ArrayUtils.EMPTY_FLOAT_ARRAY;
        private int time[] = ArrayUtils.EMPTY_INT_ARRAY;

        /**
         * History comes first, then intraday: with 3 history bars and 2 intraday bars each array
         * has length 5, indices 0–2 from td and 3–4 from id.
         */
        public synchronized void updateView(TData td, IData id) {
            this.tdcount = td.getCount();
            this.idcount = id.getCount();

            time = new int[tdcount + idcount];
            System.arraycopy(td.getDatetime(), 0, time, 0, tdcount);
            System.arraycopy(id.getDatetime(), 0, time, tdcount, idcount);

            open = new float[tdcount + idcount];
            System.arraycopy(td.getOpen(), 0, open, 0, tdcount);
            System.arraycopy(id.getOpen(), 0, open, tdcount, idcount);

            close = new float[tdcount + idcount];
            System.arraycopy(td.getClose(), 0, close, 0, tdcount);
            System.arraycopy(id.getClose(), 0, close, tdcount, idcount);

            high = new float[tdcount + idcount];
            System.arraycopy(td.getHigh(), 0, high, 0, tdcount);
            System.arraycopy(id.getHigh(), 0, high, tdcount, idcount);

            low = new float[tdcount + idcount];
            System.arraycopy(td.getLow(), 0, low, 0, tdcount);
            System.arraycopy(id.getLow(), 0, low, tdcount, idcount);
        }

    }
}
