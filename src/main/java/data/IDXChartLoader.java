/*
 * Loads IData for a token on a polling thread, in the same loop as IChartLoader but reporting to
 * IDXChart.fireChanges. start only fetches the IData and logs a failure instead of throwing. load
 * must follow to begin polling. stop sets the flag and clears the thread reference. The getters
 * copy the first getCount entries into new arrays.
 */
package data;

import cachedata.ICache;
import cachedata.IData;

import pelnotor.Charts;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IDXChartLoader implements Runnable
{
    private IData id;
    private static final Logger logger = LoggerFactory.getLogger(data.IDXChartLoader.class);
    /**
     * Public and volatile. It is read at the loop top and before each fireChanges call.
     */
    public volatile boolean stop = false;
    /**
     * Static, so every instance shares one thread reference. stop() clears it and sets the stop
     * field, which ends the loop.
     */
    private static Thread t = null;

    /**
     * Does not start polling. If getIData throws, id keeps its previous value, which is null on
     * the first call.
     */
    public void start(int token) {
        try {
            id = ICache.getIData(token);
        } catch(Exception ex) {
            logger.error("Unable to load data for token " + token,ex);
        }
    }

    public void load()
    {
        // Reset before the thread starts, so a loader stopped earlier can be started again.
        stop = false;
        t = new Thread(this);
        t.setName("ncdef-IChartLoader");
        t.start();
    }

    public void stop()
    {
        stop = true;
        t = null;
    }

    public void run()
    {
        while (stop == false)
        {
            // The local t shadows the static thread field inside the loop.
            int t = Charts.getTradeDate();
            if (t == 0)
            {
                sleep(1);
                continue;
            } // wait for trade

            id.load(20000000, Charts.getTradeDate());
            if (stop == false) IDXChart.fireChanges();
            sleep(15);
        }
    }

    private void sleep(int n)
    {
        try
        {
            // The argument is in seconds. Interruption is swallowed.
            Thread.sleep(n * 1000);
        }
        catch (Exception e)
        {
        }
    }

    public int getCount()
    {
        return id.getCount();
    }

    /**
     * Each getter allocates a fresh array of getCount length and copies into it.
     */
    public float[] getClose()
    {
        int n = id.getCount();
        float a[] = new float[n];
        float d[] = id.getClose();
        for (int i = 0; i < n; i++)
            a[i] = d[i];
        return a;
    }

    public float[] getOpen()
    {
        int n = id.getCount();
        float a[] = new float[n];
        float d[] = id.getOpen();
        for (int i = 0; i < n; i++)
            a[i] = d[i];
        return a;
    }

    public float[] getHigh()
    {
        int n = id.getCount();
        float a[] = new float[n];
        float d[] = id.getHigh();
        for (int i = 0; i < n; i++)
            a[i] = d[i];
        return a;
    }

    public float[] getLow()
    {
        int n = id.getCount();
        float a[] = new float[n];
        float d[] = id.getLow();
        for (int i = 0; i < n; i++)
            a[i] = d[i];
        return a;
    }

    public int[] getITime()
    {
        int n = id.getCount();
        int a[] = new int[n];
        int d[] = id.getDatetime();
        for (int i = 0; i < n; i++)
        {
            a[i] = d[i];
        }
        return a;
    }
}
