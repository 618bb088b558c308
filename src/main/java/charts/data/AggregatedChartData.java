/*
 * Rolls the series last built in the DB up into coarser OHLC bars by integer-dividing each row's
 * datetime, then exposes the result as parallel arrays with prices rounded to two decimals.
 * Aggregate reads the DB getters, folds each row into a per-bucket AggregatedChartDataView kept in
 * a sorted tree map, and copies the views out in ascending bucket order. The DB must have built a
 * series before Aggregate runs, since its getters return the arrays it last computed.
 * isDataAggregated is set false when Aggregate begins and true only after every output array is
 * filled.
 */
package charts.data;

import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.Iterator;

public class AggregatedChartData {	
	/**
	 * Volatile, so a thread polling isDataAggregated sees true only after Aggregate has assigned
	 * every output array.
	 */
	private volatile boolean isDataAggregated = false;
	/**
	 * getPeriods returns this shared static array itself, so a caller writing into it changes it
	 * for every instance.
	 */
	private static String[] periods = new String[] { "Daily", "Weekly", "Monthly" };

	public static String[] getPeriods() {
		return periods;
	}

	private DB db = new DB();
	private int[] datetime;
	private int[] volume;
	private int[] oi;

	private float[] open;
	private float[] high;
	private float[] low;
	private float[] close;

	public AggregatedChartData() {
		Clear();
	}

	/**
	 * divisor sets the bucket width: rows with equal datetime/divisor merge into one bar, so with
	 * divisor 5 the datetimes 100, 101 and 105 give keys 20, 20 and 21, which makes two bars. A
	 * divisor of 0 throws ArithmeticException as soon as there is a row.
	 */
	public void Aggregate(int divisor) {				
		isDataAggregated = false;
		
		int[] dateTime = db.getDateTime();
		int count = dateTime.length;

		float[] _open = db.getOpen();
		float[] _high = db.getHigh();
		float[] _low = db.getLow();
		float[] _close = db.getClose();
		int[] _volume = db.getVolume();
		int[] _oi = db.getOI();
		
		
		Int2ObjectRBTreeMap<AggregatedChartDataView> viewByTime = new Int2ObjectRBTreeMap<AggregatedChartDataView>();

		for (int i = 0; i < count; i++) {
			
			int key = dateTime[i] / divisor;
			AggregatedChartDataView view = null;

			if (viewByTime.containsKey(key)) {
				view = viewByTime.get(key);
			} else {
				view = new AggregatedChartDataView();
				viewByTime.put(key, view);
			}

			view.update(dateTime[i], _open[i], _high[i], _low[i], _close[i], _volume[i], _oi[i]);
		}

		int n = viewByTime.size();
		datetime = new int[n];
		open = new float[n];
		high = new float[n];
		low = new float[n];
		close = new float[n];
		volume = new int[n];
		oi = new int[n];

		int i = 0;
		// The tree map iterates keys in ascending order, so bars come out in bucket order whatever
		// order the rows arrived in.
		ObjectIterator<AggregatedChartDataView> iterator = viewByTime.values().iterator();
		while (((Iterator<AggregatedChartDataView>) iterator).hasNext()) {
			AggregatedChartDataView entry = ((Iterator<AggregatedChartDataView>) iterator).next();
			float fo;
			// Prices are rounded to two decimals, so 12.349 becomes 12.35 and -1.239 becomes
			// -1.24.
			int io = Math.round(entry.open * 100);
			fo = io / 100f;
			open[i] = fo;

			float fh;
			int ih = Math.round(entry.high * 100);
			fh = ih / 100f;
			high[i] = fh;

			float fl;
			int il = Math.round(entry.low * 100);
			fl = il / 100f;
			low[i] = fl;

			float fc;
			int ic = Math.round(entry.close * 100);
			fc = ic / 100f;
			close[i] = fc;

			datetime[i] = entry.datetime;
			volume[i] = entry.volume;
			oi[i] = entry.oi;
			i++;
		}
		
		isDataAggregated = true;
	}

	public int[] getDatetime() {
		return datetime;
	}

	public int[] getVolume() {
		return volume;
	}

	public int[] getOI() {
		return oi;
	}

	public float[] getOpen() {
		return open;
	}

	public float[] getHigh() {
		return high;
	}

	public float[] getLow() {
		return low;
	}

	public float[] getClose() {
		return close;
	}

	public DB getDB() {
		return db;
	}

	public void setDB(DB db) {
		this.db = db;
	}

	public void Clear() {
		int n = 0;
		datetime = new int[n];
		open = new float[n];
		high = new float[n];
		low = new float[n];
		close = new float[n];
		volume = new int[n];
		oi = new int[n];
		db.Clear();
		isDataAggregated = false;
	}	

	public boolean isDataAggregated() {
		return isDataAggregated;
	}
	
	private class AggregatedChartDataView {

		private int datetime;
		private int volume = 0;
		private int oi;
		private float open = Float.NaN;
		private float high = -Float.MAX_VALUE;
		private float low = Float.MAX_VALUE;
		private float close;

		/**
		 * Rows must arrive in time order: open keeps the first row's value, high and low track the
		 * extremes, close, datetime and oi take the last row's, and volume is summed.
		 */
		public void update(int datetime, float open, float high, float low, float close, int volume, int oi) {
			this.datetime = datetime;
			if (Float.isNaN(this.open)) {
				this.open = open;
			}

			if (Float.isNaN(this.high)) {
				this.high = high;
			} else {
				Float h = new Float(this.high);
				if (h.compareTo(high) < 0) {
					this.high = high;
				}
			}

			if (Float.isNaN(this.low)) {
				this.low = low;
			} else {
				Float l = new Float(this.low);
				if (l.compareTo(low) > 0) {
					this.low = low;
				}
			}

			this.close = close;
			this.volume += volume;
			this.oi = oi;
		}
	}
}
