/*
 * Wraps a DataLoader and registers itself as that loader's observer, so load() starts a fetch into
 * the shared DB. The observer callback then turns the raw data into either spread series or a
 * single function series. It hands the filled DB to the ChartViewer. The intraday flag is read
 * from the chart state both when loading and when building spreads.
 */
package pelnotor;

import charts.data.DB;
import charts.io.DataLoader;

import java.util.Observable;
import java.util.Observer;

public class SmartDataLoad implements Observer {
	
	private ChartViewer cv;
	private ISymbol sym;
	private DB d;
	private DataLoader dl;
	
	SmartDataLoad(ChartViewer cv, ISymbol sym, DB d) {
		this(cv, sym, d, new DataLoader());
	}
	
	public SmartDataLoad(ChartViewer cv, ISymbol sym, DB d, DataLoader dataLoader) {
		this.cv = cv;
		this.sym = sym;
		this.d = d;
		this.dl = dataLoader;
		// Registering here means every notification from this loader, from any load call, runs
		// update.
		this.dl.addObserver(this);
	}
	
	void reset() {
		// Clears the DB and resets the loader together so the next load starts empty.
		d.Clear();
		dl.reset();
    }
	
	public void load() {
		dl.load(sym, d, cv.getChart().getState().isIntraDay(), cv.getChart().getState().getAdditionalNumOfTradeDatesToLoad());
	}
	
	@Override
	public void update(Observable observable, Object observableArg) {
		if (sym.isSpread()) {
			// Intraday spreads also pass the symbol's SP data to mkSpreads, while daily spreads
			// use only the two legs.
			if (cv.getChart().getState().isIntraDay()) {
				d.mkSpreads(sym.getSPData(), sym.getSP1(), sym.getSP2());
			} else {
				d.mkSpreads(sym.getSP1(), sym.getSP2());
			}
		} else {
			d.mkSeries(sym.getFn());
		}
				
		cv.setData(sym, d);
	}
}
