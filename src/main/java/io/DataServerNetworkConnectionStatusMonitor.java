/*
 * Singleton that polls a data server over HTTP on a background thread and tells registered
 * listeners when reachability flips. The constructor schedules the checker, which updates a
 * volatile flag read by getCurrentStatus and then calls every listener with the new status code.
 * Listeners are called on the scheduler thread, in the order they were added.
 */
package io;

import app.AppParams;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;

public class DataServerNetworkConnectionStatusMonitor 
{
    private static final Logger logger = LoggerFactory.getLogger(DataServerNetworkConnectionStatusMonitor.class);
    
    public static final int STATUS_CONNECTED    = 1;
    private static final int STATUS_DISCONNECTED = 2;
    
    private ScheduledExecutorService execService = Executors.newSingleThreadScheduledExecutor();
    /**
     * Copy-on-write lets listeners be added while a notification loop is iterating over them.
     */
    private List<INetworkStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private static final DataServerNetworkConnectionStatusMonitor instance = new DataServerNetworkConnectionStatusMonitor();
    
    /**
     * Starts as connected, so listeners hear nothing until the first failed check.
     */
    private volatile boolean isConnected = true;
    
    private DataServerNetworkConnectionStatusMonitor() 
    {
        int networkStatusCheckInterval = ConfigurationManager.getIntValue("xpro.networkstatuscheck.interval", 30);
        // The first check runs at once; with fixed delay, each later check starts the configured
        // number of seconds (30 by default) after the previous one ends, so a slow, timed-out
        // check stretches the cycle.
        execService.scheduleWithFixedDelay(new NetworkStatusCheckerRunnable(), 0, networkStatusCheckInterval, TimeUnit.SECONDS);
    }
    
    public static DataServerNetworkConnectionStatusMonitor getInstance() 
    {
        return instance;
    }
    
    public int getCurrentStatus() 
    {
        return isConnected ? STATUS_CONNECTED : STATUS_DISCONNECTED;
    }
    
    public boolean addNetworkStatusListener(INetworkStatusListener listener) 
    {
        return statusListeners.add(listener);
    }
    
    private void notifyListeners() 
    {
        for(INetworkStatusListener listener : statusListeners) 
        {
            listener.onNetworkConnectionStatusChange(getCurrentStatus());
        }
    }
    
    @Override
    protected void finalize() throws Throwable 
    {
        super.finalize();
        execService.shutdownNow();
    }
    
    private class NetworkStatusCheckerRunnable implements Runnable 
    {
        @Override
        public void run() 
        {
            boolean isReachable = NetworkUtil.isReachable(AppParams.symget, 1, TimeUnit.MINUTES);
            if(isReachable != isConnected) 
            {
                logger.info("Connection status changed from connected={} to conntected={}", isConnected, isReachable);
                isConnected = isReachable;
                notifyListeners();
            }
        }
    }
}
