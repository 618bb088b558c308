/*
 * Builds one chart series per index token by putting earlier-day data (TData from TDates) before
 * intraday data (IData from ICache). start loads both, rebuilds the combined view, cancels any
 * running refresh and schedules a new one every three seconds. Each refresh reloads the intraday
 * data once a trade date is known, rebuilds the view and calls IDXChart.fireChanges. The getters
 * return the view's current arrays under its lock. updateView always builds new arrays, so an
 * array already handed out is not changed by later refreshes.
 */
package data;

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
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IDXSChartLoader  {
	
	private IData id;
	private TData td;
	/**
	 * Static, so every instance shares the same three threads.
	 */
	private static final ScheduledExecutorService timerExecService = Executors.newScheduledThreadPool(3);
	private static final Logger logger = LoggerFactory.getLogger(IDXSChartLoader.class);
	
	private ScheduledFuture<?> scheduledFut = null;
	
	private final IDXSChartDataView dataView = new IDXSChartDataView(); 
	
    /**
     * Both sources load and the view is rebuilt before the old timer is cancelled. If either load
     * throws, the error is logged and the previous data and timer keep running.
     */
    public void start(int token) { 
    	try {
			IData newId = ICache.getIData(token);
			TData newTd = TDates.loadAndGetTokenDataIdx(token);
			
			dataView.updateView(newTd, newId);
			
			stopTimer();
			
			id = newId;
			td = newTd;
			startTimer();
			
		} catch(Exception ex) {
			logger.error("Unable to load data for token " + token,ex);
		}
    	
    	
    }

	private void startTimer() {
		// First run is immediate. Each run catches its own errors, since with scheduleAtFixedRate
		// a run that throws stops all later runs.
		scheduledFut = timerExecService.scheduleAtFixedRate( new IDXSChartLoaderTimerTask(), 0, 3, TimeUnit.SECONDS);
	}
	
	/**
	 * cancel(true) also interrupts a refresh that is running at that moment.
	 */
	private void stopTimer() {
		if(scheduledFut != null && 
	    		!scheduledFut.isDone() && !scheduledFut.isCancelled()) {
	    					
	    	   boolean success = scheduledFut.cancel(true);
	    	   logger.debug("Stopped current task as token was changed. Stopped successfully = {}", success);
	    }
	}
    
    public void stop() {
    
    	stopTimer();
    }
    
    
    /**
     * Returns only the intraday count, not the length of the combined arrays.
     */
    public int getCount() { 
        synchronized (dataView) { return dataView.idcount; } 
    } 
    
    
    
    private final class IDXSChartLoaderTimerTask implements Runnable {
		
    	public void run() {
    		try {
    		int t = Charts.getTradeDate();
        	// Before a trade date is known the run does nothing and waits for the next tick.
        	if(t > 0) {     // only once a trade date is known
	    	   id.load(20000000, Charts.getTradeDate());
	    	   dataView.updateView(td, id);
	    	   IDXChart.fireChanges();
        	}
    		} catch(Exception ex) {
    			logger.error("Unable to refresh chart data", ex);
    		}
    	}
	}

    /**
     * Each getter takes this lock separately, so two getter calls can straddle an update and see
     * arrays from different refreshes.
     */
    private class IDXSChartDataView {
    	
    	
    	
    	private int tdcount;
    	private int idcount;
    	
    	
    	private float open[]; 
    	private float close[]; 
    	private float high[]; 
    	/**
    	 * low and time start empty, while open, close and high stay null until the first update.
    	 */
    	private float low[] = ArrayUtils.EMPTY_FLOAT_ARRAY; 
    	private int time[] = ArrayUtils.EMPTY_INT_ARRAY;
    	
    	/**
    	 * Example: with tdcount 3 and idcount 2, every array has length 5, with td entries at 0 to
    	 * 2 and id entries at 3 to 4. arraycopy throws if a source array is shorter than its
    	 * count.
    	 */
    	public synchronized void updateView(TData td, IData id) {
    		
        	tdcount = td.getCount();
        	idcount = id.getCount();
        	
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

    public float[] getClose()
    {
      
        synchronized (dataView) { return dataView.close; }
    }

    public float[] getOpen()
    {
      
        synchronized (dataView) { return dataView.open; }
    }

    public float[] getHigh()
    {
     
        synchronized (dataView) { return dataView.high; }
    }

    public float[] getLow()
    {
       
        synchronized (dataView) { return dataView.low; }
    }

    public int[] getITime()
    {
        
        synchronized (dataView) { return dataView.time; }
    }

}
