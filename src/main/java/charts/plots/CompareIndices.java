/*
 * Draws one comparison line for an index symbol, loaded separately from the main chart and shown
 * as percent change from its first close. edit() picks the symbol, colour and style, then change()
 * starts an asynchronous load through a fresh DataLoader and DB. update() is the Observer
 * callback: it builds the series, applies compareStart, aggregates and rescales, then asks plots
 * to refresh. Until that first callback pendingData stays true and compute() does nothing.
 * changeStart() lets the main chart realign the line when its start date moves, and
 * toStatelessXml() saves settings without the loaded data.
 */
package charts.plots;

import app.App;

import charts.ChartState;
import charts.ChartTime;
import charts.PDialog;
import charts.Plots;
import charts.Plotter;
import charts.data.AggregatedChartData;
import charts.data.DB;
import charts.io.DataLoader;

import pelnotor.ISymbol;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.HierarchicalStreamDriver;
import com.thoughtworks.xstream.io.xml.StaxDriver;

import java.awt.Color;
import java.util.Observable;
import java.util.Observer;

import symbols.CIndex;

public class CompareIndices extends IndicatorPlot implements Observer {
	/**
	 * Raw aggregated closes of the compared index; tooltips and basePrice read these, while
	 * values[0] holds the percent-scaled copy.
	 */
	private float[] dv;
	protected ISymbol sym;
	private Plots plots;
	private AggregatedChartData d ;
	private DB db;
	private DataLoader dl;
	/**
	 * True from construction and from each change() until update() accepts the loaded data;
	 * compute() returns at once while it is set.
	 */
	private boolean pendingData = true;
	/**
	 * Intraday mode at the time of the last load; compute() reloads when state.isIntraDay() no
	 * longer matches it.
	 */
	private boolean old = false; // old scale
	/**
	 * Start date last given to changeStart(), reapplied to each newly loaded DB in update().
	 */
	private int compareStart = 0;
	/**
	 * Stays -1 until setToken() receives a positive value or edit() reads one from the chosen
	 * symbol.
	 */
	private int token=-1;
	
	public CompareIndices(ChartState state) {
		super(state);
		d = new AggregatedChartData();
		// compare now has only one line
		names = new String[1];
		names[0] = ""; // must come before compute()
		name = "";
		values = new float[1][];
		colors = new Color[1];
		colors[0] = Color.red;
		lineStyles = new int[1];
		lineStyles[0] = 0;
		datetime = new int[0]; // to initialize TS and TE
		dv = new float[0];// to initialize values[0], even if
							// datetime is 0 length
		values[0] = dv;
	}
	
	public int getToken(){
		return token;
	}
	public void setToken(int token){
		// Zero or negative tokens are ignored, leaving sym and name unchanged; the current name is
		// passed to CIndex and then replaced by the symbol's display name.
		if (token > 0){
			this.token = token;
			sym = new CIndex(token,name);
			name = sym.chartDisplayName();
		}
	}
	public int[] getDateTime() {
		return this.datetime;
	}

	@Override
	public void update(Observable o, Object arg) {
		// Each change() makes a new DB and loader and this observer is not removed from the older
		// ones, so a notification whose DB is no longer the current one is dropped here.
		if (db != dl.getDB())
			return;
		db.mkSeries(sym.getFn());
		pendingData = false;
		state.getChartAnimator().stopAnimation();
		// The start is applied before d receives the DB, so recompute() aggregates the realigned
		// series.
		db.setStart(compareStart);
		d.setDB(db);
		recompute();
		if (plots != null) {
			plots.changeScale();
			plots.refreshAll();
		}
	}

	/***
	 * API to be used when main data is loaded and start date is established or
	 * changed - to display aligned curve/line
	 * 
	 * @param sd new start date
	 */
	public void changeStart(int sd) {
		// note "comparing" is not available at this point
		// new start date
		this.compareStart = sd;
		// adjust start
		db.setStart(sd);
		// compute() returns early while data is pending, so before the first load only
		// compareStart and the DB start change.
		compute();
		if (plots != null) {
			plots.changeScale();
			plots.refreshAll();
		}
	}

	public void setPlots(Plots plots) {
		this.plots = plots;
	}

	@Override
	public boolean edit() {
		App.setChartCompareType("Index");
		String[] labels = { "Index", "Line Color", "Line Style" };
		Object[] values = { sym, cloneColor(colors[0]),
				new Integer(lineStyles[0]) };

		String control = "YCL";
		PDialog dlg = new PDialog(control, labels, values, state, "Compare");
		dlg.Show();
		if (dlg.getResult() < 0)
			return false;
		// The dialog fills values[] in place; a negative result means cancel and leaves every
		// setting as it was.
		sym = (ISymbol) values[0];
		token=sym.getToken();
		// With a positive token, setToken() replaces sym with a CIndex built from that token,
		// whatever symbol type the dialog returned.
		setToken(token);
		colors[0] = (Color) values[1];
		lineStyles[0] = (Integer) values[2];
		name = sym.chartDisplayName();
		names[0] = name;
		change();
		return true;
	}

	public void change() {
		// Starts a fresh asynchronous load for sym with a new DB and loader observed by this plot,
		// in the current intraday mode, and starts the chart animation that update() later stops.
		pendingData = true;
		db = new DB();
		dl = (DataLoader) state.getMkChartData().mk();
		dl.addObserver(this);
		old = state.isIntraDay();
		dl.load(sym, db, old,state.getAdditionalNumOfTradeDatesToLoad());
		state.getChartAnimator().startAnimation();
		pendingData = true;
		db = new DB();
		dl = (DataLoader) state.getMkChartData().mk();
		dl.addObserver(this);
		old = state.isIntraDay();
		dl.load(sym, db, old,state.getAdditionalNumOfTradeDatesToLoad());
		state.getChartAnimator().startAnimation();
	}

	private void recompute() {
		d.Aggregate(state.getAggregatePeriod());
		datetime = d.getDatetime();
		dv = d.getClose();
		int n = datetime.length;
		if (n > 0) {
			// Scale
			float[] v = new float[dv.length];
			// Rescales closes to percent change from the first close, e.g. closes 50, 55, 45
			// become 0, 10, -10, so series at different price levels share one axis.
			float b = dv[0];
			for (int i = 0; i < v.length; i++)
				v[i] = (dv[i] - b) * 100 / b;
			values[0] = v;
		} else
			values[0] = dv;
	}

	@Override
	public void compute() {
		if(pendingData)//not turning on yet when history is not loaded
			return;
		// The XOR is false when the intraday mode matches the one used for the last load, so the
		// cached data is only re-aggregated; otherwise a full reload starts.
		if ((state.isIntraDay() ^ old)==false) {
			recompute(); // use existing data
		} else // complete reload needed
			change();
	}

	@Override
	public String getToolTip(Plotter plotter, int x, int y) {
		// Hit-testing uses the scaled line, but the tooltip shows the raw close at the same index
		// p.
		int p = plotter.hit(ts, values[0], x, y);
		if (p < 0)
			return null;
		String tv = names[0];
		tv += "#Date: " + ChartTime.dateString(datetime[p]);
		tv += "#Value: " + String.format("%.2f", dv[p]);
		return tv;
	}

	@Override
	public double basePrice() {
		// First raw close, or 0 before any data has arrived.
		if (dv.length > 0)
			return dv[0];
		else
			return 0;
	}

	@Override
	public int hit(Plotter plotter, int x, int y) {
		int p = plotter.hit(ts, values[0], x, y);
		if (p < 0)
			return -1;
		// There is only one line, so any hit reports index 0.
		return 0;
	}

	//****************************************************************
	//	PLOT ID
	//****************************************************************
	
	public int getId(){
		// Returns -1 rather than an IndicatorType id.
		return -1;
	}
	//****************************************************************
		//	TOXML
		//****************************************************************
		public String toStatelessXml(){
			ReflectionProvider reflectionProvider = new Sun14ReflectionProvider();
			HierarchicalStreamDriver driver = new StaxDriver();
			XStream xstream = new XStream(reflectionProvider, driver);
			// NO_REFERENCES writes each object in full instead of as back-references; with state,
			// loaded data and loader objects omitted, this class's token, compareStart,
			// pendingData and old still go into the XML.
			xstream.setMode(XStream.NO_REFERENCES);
			// exclude state elements
			xstream.omitField(Plot.class, "state"); // state changes
			xstream.omitField(Plot.class, "xaxis"); // state changes
			xstream.omitField(Plot.class, "comparing"); // state changes
			xstream.omitField(Plot.class, "ts"); // state changes
			xstream.omitField(IndicatorPlot.class, "values"); // huge data
			xstream.omitField(CompareIndices.class, "dv"); // huge data
			xstream.omitField(CompareIndices.class, "sym"); // transient
			xstream.omitField(CompareIndices.class, "plots"); // transient
			xstream.omitField(CompareIndices.class, "d"); // transient
			xstream.omitField(CompareIndices.class, "db"); // transient
			xstream.omitField(CompareIndices.class, "dl"); // transient
			return xstream.toXML(this);
		}
		public boolean isInPendingDataState(){
			return pendingData;
		}

}
