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
import symbols.CSymbol;
import symbols.Indices;

/***
 * Symbol Compare Plot
 */
public class CompareLine extends IndicatorPlot implements Observer {
	private float[] dv;
	protected ISymbol sym;
	private Plots plots;
	private AggregatedChartData d ;
	private DB db;
	private DataLoader dl;
	private boolean pendingData = true;
	private boolean old = false; // old scale
	private int compareStart = 0;
	private int token=-1;
	
	public CompareLine(ChartState state) {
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
		// Non-positive tokens are ignored, so the previous symbol stays in place.
		if (token > 0){
			this.token = token;
			// Index tokens get a CIndex. Any other positive token gets a CSymbol built from that
			// token.
			if(Indices.isIndex(token)){
				sym = new CIndex(token, Indices.getShortName(token));			
			}else{
				sym = new CSymbol(token);
			}			
			name = sym.chartDisplayName();			
		}
	}
	
	public int[] getDateTime() {
		return this.datetime;
	}

	@Override
	public void update(Observable o, Object arg) {
		if (db != dl.getDB())
			return;
		db.mkSeries(sym.getFn());
		pendingData = false;
		state.getChartAnimator().stopAnimation();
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
		/*
		 * dialog for the symbol, its line/curve color and style
		 */
		App.setChartCompareType("Symbol");
		String[] labels = { "Symbol", "Line Color", "Line Style" };
		Object[] values = { sym, cloneColor(colors[0]),
				new Integer(lineStyles[0]) };

		String control = "YCL"; // Symbol/Category, Line Color, Line Style
		PDialog dlg = new PDialog(control, labels, values, state, "Compare");
		dlg.Show();
		if (dlg.getResult() < 0)
			return false;
		sym = (ISymbol) values[0];
		token=sym.getToken();
		colors[0] = (Color) values[1];
		lineStyles[0] = (Integer) values[2];
		name = sym.chartDisplayName();
		names[0] = name;
		change();
		return true;
	}

	public void change() {
		pendingData = true;
		db = new DB();
		dl = (DataLoader) state.getMkChartData().mk();
		dl.addObserver(this);
		// old stores the mode this load uses so compute() can detect a switch.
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
		if ((state.isIntraDay() ^ old)==false) {
			recompute(); // use existing data
		} else // complete reload needed
			change();
	}

	@Override
	public String getToolTip(Plotter plotter, int x, int y) {
		int p = plotter.hit(ts, values[0], x, y);
		if (p < 0)
			return null;
		String tv = names[0];
		tv += "#Date: " + ChartTime.dateString(datetime[p]);
		// The tooltip reads the raw close from dv, not the percent plotted from values[0]. Both
		// have the same length.
		tv += "#Value: " + String.format("%.2f", dv[p]);
		return tv;
	}

	@Override
	public double basePrice() {
		// Returns 0 until data has been loaded.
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
		return 0;
	}

	//****************************************************************
	//	PLOT ID
	//****************************************************************
	
	public int getId(){
		return -1;
	}
	//****************************************************************
		//	TOXML
		//****************************************************************
		public String toStatelessXml(){
			// Settings are serialized without chart state, loaded data or loader objects.
			// NO_REFERENCES writes repeated objects out in full.
			ReflectionProvider reflectionProvider = new Sun14ReflectionProvider();
			HierarchicalStreamDriver driver = new StaxDriver();
			XStream xstream = new XStream(reflectionProvider, driver);
			xstream.setMode(XStream.NO_REFERENCES);
			// exclude state elements
			xstream.omitField(Plot.class, "state"); // state changes
			xstream.omitField(Plot.class, "xaxis"); // state changes
			xstream.omitField(Plot.class, "comparing"); // state changes
			xstream.omitField(Plot.class, "ts"); // state changes
			xstream.omitField(IndicatorPlot.class, "values"); // huge data
			xstream.omitField(CompareLine.class, "dv"); // huge data
			xstream.omitField(CompareLine.class, "sym"); // transient
			xstream.omitField(CompareLine.class, "plots"); // transient
			xstream.omitField(CompareLine.class, "d"); // transient
			xstream.omitField(CompareLine.class, "db"); // transient
			xstream.omitField(CompareLine.class, "dl"); // transient
			return xstream.toXML(this);
		}
		public boolean isInPendingDataState(){
			return pendingData;
		}
		

}
