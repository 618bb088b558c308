/*
 * Loads chart data for one symbol on a background thread and fills a DB with it. load stores the
 * symbol and options, then starts a thread whose run calls process. process fetches intraday data,
 * fetches historical data only outside intraday mode, copies the sources held in DataView into the
 * DB, and notifies observers. Historical data is fetched at most once per instance.
 */
package charts.io;

import cachedata.HCache;
import cachedata.HData;
import cachedata.ICache;
import cachedata.IData;
import cachedata.SpreadData;
import cachedata.TData;
import cachedata.TDates;

import charts.AbstractChartData;
import charts.data.DB;

import pelnotor.Charts;
import pelnotor.ISymbol;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import symbols.SymbolsInventory;

public class DataLoader extends AbstractChartData implements Runnable {
	protected ISymbol sym;
	private int function;
	private int numExtraTradeDatesToLoadInIntraDayMode;
	
	@Override
	public AbstractChartData mk() {
		return new DataLoader();
	}

	@Override
	public void reset() {
	}
	
	protected boolean intraday = false;
	private DataView dataView = new DataView();
	public DataLoader() {}
	
	@Override
	public void load(ISymbol sym, DB d, boolean intraday, int numExtraTradeDatesToLoadInIntraDayMode) {
		this.intraday = intraday;
		this.sym = sym;
		// Takes the digits after the first character of fn, e.g. "x5" gives 5; Integer.MIN_VALUE
		// when that part is missing or not a number.
		function = NumberUtils.toInt(StringUtils.substring(sym.getFn(), 1), Integer.MIN_VALUE);
		// Forced to 0 outside intraday mode, where it is never read.
		this.numExtraTradeDatesToLoadInIntraDayMode = intraday ? numExtraTradeDatesToLoadInIntraDayMode : 0;
		this.d = d;
		
		// The fields are set before start, so the new thread sees them; load returns at once.
		Thread t = new Thread(this);
		t.start();
	}

	protected DB d;
	
	@Override
	public DB getDB() {
		return d;
	}
	
	private class DataView {
		HData historicalData;
		TData tradesData;
		IData intraDayData;
	}
	
	private void loadNonIntraDayData() {
		if (dataView.historicalData == null) {
			HData hd = null;
			if (sym.isIndex()) {
				int token = sym.getToken();
				hd = HCache.getIData(token);
			} else if (sym.isFuture()) {
				// A non-numeric symbol ID throws NumberFormatException here, which process
				// catches.
				int atoken = Integer.parseInt(sym.getSymbolID());
				hd = HCache.get(atoken);
			} else if (sym.isOption()) {
				int otoken = sym.getToken();
				int ftoken = SymbolsInventory.getFutTokenforOptionToken(otoken);
				hd = HCache.get(ftoken);
			} else {
				int atoken = Integer.parseInt(sym.getSymbolID());
				hd = HCache.get(atoken);
			}
			hd.load();
			dataView.historicalData = hd;
		}
	}
	
	private void loadIntraDayData() {
		 // Spreads load their own data and leave DataView unchanged.
		 if (sym.isSpread()) {
			SpreadData sd = sym.getSPData();
			sd.load();
		} else {
			IData id = null;
			// td stays null outside intraday mode, which clears trades data from an earlier load.
			TData td = null;
			if (sym.isIndex()) {
				int token = sym.getToken();
				id = ICache.getIData(token);
				id.load(function, Charts.getTradeDate());
				if (intraday) {
					td = TDates.loadAndGetIndexData(token, numExtraTradeDatesToLoadInIntraDayMode);
				}
			} else {
				int token = sym.getToken();
				id = ICache.get(token);
				id.load(function, Charts.getTradeDate());
				if (intraday) {
					td = TDates.loadAndGetTokenData(token, numExtraTradeDatesToLoadInIntraDayMode);
				}
			}
			
			dataView.intraDayData = id;
			dataView.tradesData = td;
		}
	}
	
	private void populateDbFromView() {
		// The DB is emptied first so nothing from an earlier load survives the copies below.
		d.clearAll();
		
		if (!intraday) {
			if (dataView.historicalData != null) {
				dataView.historicalData.copyAll(d);
			}
		}
		if (dataView.tradesData != null) {
			dataView.tradesData.copyAll(function, d);
		}
		if (dataView.intraDayData != null) {
			dataView.intraDayData.copyAll(d);
		}
	}
	
	/**
	 * Intraday data loads before historical data; on any exception the error is printed, the DB is
	 * emptied and observers are still notified.
	 */
	protected void process() {
		try {
			loadIntraDayData();
			
			if (!intraday) {
				loadNonIntraDayData();
			}
			
			populateDbFromView();
		} catch(Exception e){
			e.printStackTrace();
			d.clearAll();
		}
		setChanged();
		notifyObservers();
	}

	@Override
	public void run() {
		process();
	}
}
