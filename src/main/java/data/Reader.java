/*
 * Runs the polling loop on a background thread: once a second it builds a request from PostData,
 * fetches the response and posts it with UI updates on. performSnapShot does a single fetch that
 * updates the data stores without UI notifications. Stop only sets a flag that the loop checks
 * once per cycle.
 */
package data;

import NIndices.NIndices_2;

import app.AppParams;

import io.WebReader;

import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Reader implements Runnable {

    private static final Logger logger = LoggerFactory.getLogger(Reader.class);

    private static volatile boolean stop = false;
    private static Thread tt;

    public static void Init() {
        tt = new Thread(new Reader());
        tt.setName("ncdef-Reader");
        tt.start();
    }

    public static void performSnapShot() {
        // Fixed snapshot request; uiUpdate false means stores and top lists update but no UI
        // notifications are sent.
        byte[] ds = WebReader.readUrlAndGetResponseBytes(AppParams.dget, "SS,0,0,0,0,0");
        int n = ArrayUtils.getLength(ds);
        if (n > 0)
            PostData.PostAll(ds, n, false);        
    }

    /**
     * Sets the flag and waits two seconds, enough for a loop cycle that ends in a one-second sleep
     * to see it; the thread is not joined.
     */
    public static void Stop() {
        stop = true;

        try {
            TimeUnit.SECONDS.sleep(2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {

        try {
            TimeUnit.MILLISECONDS.sleep(100);
        } catch (InterruptedException e1) {
            logger.error(e1.getMessage(), e1);
        }
        
        // Falls back to index token 1 if the index token cannot be obtained.
        try {
            IDXChart.SetToken(NIndices_2.GetToken());
        } catch (Exception exp) {
            IDXChart.SetToken(1);
        }

        while (!stop) {
            // Rebuilt on each cycle, so it carries the counters from the previous response.
            String cmds = PostData.mkReq();
            byte[] ds = WebReader.readUrlAndGetResponseBytes(AppParams.dget, cmds);

            int n = ArrayUtils.getLength(ds);
            if (n > 0)
                PostData.PostAll(ds, n, true);

            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                logger.error(e.getMessage(), e);
            }

        }
    }

}
