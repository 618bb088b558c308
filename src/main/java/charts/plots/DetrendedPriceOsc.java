package charts.plots;

import charts.ChartState;

//Detrended Price Oscillator
class DetrendedPriceOsc extends SP {
    // **************************************
    // Fields
    // **************************************
    private static String iname = "Detrended Price Oscillator";

    
    // **************************************
    // Constructor
    // **************************************
    DetrendedPriceOsc(ChartState state) {
        super(state);
        names = new String[1];
        name = iname; // must come before compute()
        names[0] = iname; // must come before compute()
        period = 20;
        hr = new float[1];
        hr[0] = 0.0f;

    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();
        float[] c = state.getData().getClose();
        values[0] = F.dpo(c, period);
        // align shorter size arrays
        int n = values[0].length;
        // With no values, datetime is left as the full series.
        if (n > 0) {
            // For period 20, n2 is first 11 and then 20 - 1 - 11 = 8, so value i is dated
            // datetime[i + 8].
            int n2 = (period / 2) + 1;
            n2 = period - 1 - n2; // offset of the first value in the dates
            int[] d = new int[n];
            for (int i = 0; i < n; i++)
                d[i] = datetime[i + n2];
            datetime = d;
        }
        name = String.format("%s(%d)", iname, period);
        names[0] = name; // need it here as well
        
    }
	@Override
	public int getId(){
		return IndicatorType.DPO.getIndicatorId();
	}
}
