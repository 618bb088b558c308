/*
 * Plots a double exponential moving average of a chosen price source over a period that defaults
 * to 3. compute() rebuilds the line from the chart's current data, converts it to percent of the
 * main chart's first close when comparing, and aligns the dates to the output length; tooltips
 * show the unscaled value.
 */
package charts.plots;

import charts.ChartState;
import charts.ChartTime;
import charts.Plotter;
import charts.Source;

/***
 * DEMA = Double Exponential Moving Average
 * */

class DEMA extends SPS {
	// **************************************
	// Fields
	// **************************************
	private static String iname = "DEMA";
	/**
	 * Unscaled DEMA output; values[0] is this same array unless comparing.
	 */
	private float[] dv;
	
	// **************************************
	// Constructor
	// **************************************
	public DEMA(ChartState state) {
		super(state);
		names = new String[1];
		names[0] = iname; // must come before compute()
		name = iname;
		period = 3;
		sourceField = 0;
	}

	// **************************************
	// public methods
	// **************************************
	@Override
	public void compute() {
		dv = F.dema(Source.getSource(state, sourceField), period);
		float[] c = state.getData().getClose();
		datetime = state.getData().getDatetime();
		int n = datetime.length;
		if (comparing && n > 0) {
			// Scale
			float[] v = new float[dv.length];
			// The base is the first close of the main data, not of the DEMA, so the line sits on
			// the same percent axis as the price.
			float b = c[0];
			for (int i = 0; i < v.length; i++)
				v[i] = (dv[i] - b) * 100 / b;
			values[0] = v;
		} else
			values[0] = dv; // same array
		// n is how many more dates than values there are, e.g. 100 dates and 95 values give 5, and
		// F.shift uses it to pair each value with a date.
		n = datetime.length - values[0].length;
		datetime = F.shift(datetime, n);
		name = String.format("%s(%s,%d)", iname, Source.getName(sourceField),
				period);
		names[0] = name;
	}

	@Override
	public String getToolTip(Plotter plotter, int x, int y) {
		int p = plotter.hit(ts, values[0], x, y);
		if (p < 0)
			return null;
		String tv = names[0];
		tv += "#Date: " + ChartTime.dateString(datetime[p]);
		tv += "#Value: " + String.format("%.2f", dv[p]);
		return tv;
	}

	@Override
	public int hit(Plotter plotter, int x, int y) {
		int p = plotter.hit(ts, values[0], x, y);
		if (p < 0)
			return -1;
		return 0; // index of the hit line
	}
	
	//****************************************************************
	//	Overrides
	//****************************************************************	  
    @Override
	public int getId(){
		return IndicatorType.DEMA.getIndicatorId();
	}
}
