/*
 * Runs a background polling loop for one IData. The loop waits in one-second steps until Charts
 * reports a trade date. It then loads data, calls IChart.fire, and sleeps 15 seconds before
 * repeating. The volatile stop flag, set from another thread, ends the loop. Each getter copies
 * the first getCount entries of the IData arrays into a new array, so callers never hold the
 * cached arrays.
 */
package data;

import cachedata.ICache;
import cachedata.IData;

import pelnotor.Charts;

class IChartLoader implements Runnable
{
    private IData id;
    /**
     * Volatile so the loop thread sees a stop set from another thread. It is checked at the loop
     * top and before fire, so a load already under way still completes.
     */
    private volatile boolean stop = false;

    public IChartLoader()
    {
        id = ICache.getIData();
    }

    public IChartLoader(int token)
    {
        id = ICache.getIData(token);
    }

    public void load()
    {
        // Each call starts a separate thread running this same loop.
        Thread t = new Thread(this);
        t.setName("ncdef-IChartLoader");
        t.start();
    }

    public void stop()
    {
        stop = true;
    }

    public void run()
    {
        while (stop == false)
        {
            int t = Charts.getTradeDate();
            if (t == 0)
            {
                sleep(1);
                continue;
            } // wait for trade

            // The trade date is read again rather than reusing t.
            id.load(20000000, Charts.getTradeDate());
            if (stop == false) IChart.fire();
            sleep(15);
        }
    }

    private void sleep(int n)
    {
        try
        {
            // The argument is in seconds. An interrupt is swallowed and only cuts the sleep short.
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
     * n comes from getCount, so the source array must hold at least n entries or the copy throws.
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
