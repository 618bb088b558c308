/*
 * Loads a symbol's data into a DB through a DataLoader that it observes; when the loader notifies,
 * it builds the series from getFn and hands the symbol and data to the viewer.
 */
package pelnotor;

import charts.data.DB;
import charts.io.DataLoader;

import java.util.Observable;
import java.util.Observer;

class SeasonalDataLoad implements Observer {
	private CChartViewer cv;
	private ISymbol sym;
	private DB d;
	private DataLoader dl;

	SeasonalDataLoad(CChartViewer cv, ISymbol sym, DB d) {
		this.cv = cv;
		this.sym = sym;
		this.d = d;
		dl = new DataLoader();
		dl.addObserver(this);
	}

	public void load() {
		dl.load(sym, d, false, 0);
	}

	@Override
	public void update(Observable observable, Object data) {
		d.mkSeries(sym.getFn());
		cv.setData(sym, d);
	}

}
