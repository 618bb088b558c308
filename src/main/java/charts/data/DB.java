/*
 * Stores raw rows, each tagged with an expiry, in fixed-capacity parallel arrays and derives one
 * chart series from them into the underscore-prefixed arrays. copyAll appends rows. mkSeries or
 * mkSpreads then calls compact to group consecutive rows sharing a datetime into per-date index
 * ranges, and a compute method picks, blends or averages rows from each range. setStart, called
 * after a series is built, sets an offset, and the getters return the series arrays or copies from
 * that offset. A configuration flag decides whether volume and open interest come from the chosen
 * row or from its whole date.
 */
package charts.data;

import cachedata.SpreadData;

import com.google.common.primitives.Ints;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pro.config.ConfigurationManager;

public class DB 
{
	/**
	 * Capacity of every raw-row array and of first/last; copyAll has no bounds check, so appending
	 * more than this many rows in total throws ArrayIndexOutOfBoundsException.
	 */
	private static int N = 120000;
	
	private int[] exp;
	
	private int[] datetime;
	private float[] open;
	private float[] high;
	private float[] low;
	private float[] close;
	private int[] volume;
	private int[] oi;
	
	private int count = 0;
	private int startDT = 0;
	/**
	 * Index of the first series point whose datetime is at least startDT; the getters copy from
	 * here when it is positive.
	 */
	private int start   = 0;
	
	private static final Logger logger = LoggerFactory.getLogger(DB.class);
	/**
	 * Read once per instance, defaulting to true; when true, volume and OI of the Std and Roll
	 * series, blended dates included, are summed over every row of the date instead of taken from
	 * one row.
	 */
	private final boolean useCombinedVolumeAndOI = ConfigurationManager.getBooleanValue(
			"continuous.data.usecombinedvolandopeninterest", true);
	
	public DB() {
		exp = new int[N];
		datetime = new int[N];
		open = new float[N]; 
		high = new float[N]; 
		low  = new float[N];
		close= new float[N];
		volume= new int[N];
		oi = new int[N];
		
		Clear();
	}
	
	/**
	 * Resets the row count so the next copyAll writes from index 0; the arrays keep their old
	 * contents and start is not reset.
	 */
	public void Clear() {
		count = 0;
		startDT = 0;
	}
	
	/**
	 * Linear scan that assumes the series datetimes ascend. It reads the series arrays, so it must
	 * run after a series is built and is not re-run when a new one replaces it. If every datetime
	 * is below sd, start equals the length and the getters return empty arrays.
	 */
	public void setStart(int sd) {
		startDT = sd;
		start = 0;
		
		if (_datetime == null)
			return;
		
		int n = _datetime.length;
		while ((start < n) && (_datetime[start] < startDT)) {
			start++;
		}
	}
	
	public int getCount() {
		return count;
	}
	
	public void clearAll() {		
		count = 0;
	}
	
	
    /**
     * Appends count rows after the existing ones; the source arrays must each hold at least count
     * entries.
     */
    public void copyAll(
    	int[] exp, int[] datetime, float[] open, float[] high, float[] low, float[] close, int[] volume, int[] oi, int count
    ) {
		int s = this.count;
		
    	for (int i = 0; i < count; i++) {
    		this.exp[s+i] = exp[i];
    		this.datetime[s+i] = datetime[i];
    		
			this.open[s+i] = open[i]; 
			this.high[s+i] = high[i]; 
			this.low[s+i] = low[i];
			this.close[s+i] = close[i]; 
			this.volume[s+i] = volume[i];
			this.oi[s+i] = oi[i];
    	}
    	this.count += count;
    }
    
    public void copyAll(
    	int exp, int[] datetime, float[] open, float[] high, float[] low, float[] close, int[] volume, int[] oi, int count
    ) {
		int s = this.count;
		
    	for (int i = 0; i < count; i++) {
    		this.exp[s+i] = exp;
    		this.datetime[s+i] = datetime[i];
    		
			this.open[s+i] = open[i]; 
			this.high[s+i] = high[i]; 
			this.low[s+i] = low[i];
			this.close[s+i] = close[i]; 
			this.volume[s+i] = volume[i];
			this.oi[s+i] = oi[i];
    	}
    	this.count += count;
    }
    
    
    // data for a series
    private static int NS = N;
    
    /**
     * Number of date groups found by the last compact; first[g] and last[g] give the inclusive
     * raw-row range of group g.
     */
    private int nd = 0;
	private int[] first = new int[NS]; 
	private int[] last  = new int[NS];
	
	/**
	 * Derived series arrays; each series build allocates new ones, so arrays handed out by earlier
	 * getter calls keep the older values.
	 */
	private int[] _datetime;
	private float[] _open;
	private float[] _high;
	private float[] _low;
	private float[] _close;
	private int[] _volume;
	private int[] _oi;
	
	/**
	 * mkSeries reallocates _sp1 and _sp2 as zeros but leaves _sp3 as it was.
	 */
	private float[] _sp1;
	private float[] _sp2;
	private float[] _sp3;
	
    
    // groups consecutive rows with the same date: first/last index per distinct date
    private void compact() {
    	// Rows of one date must be adjacent; a date that reappears after a different date opens a
    	// second group.
    	int prevDate = 0;
    	nd = 0;
    	for (int i = 0; i < count; i++) {
    		try {
	    		if (datetime[i] != prevDate) {
	    			nd++;
	    			first[nd-1] = i;
	    			
	    			prevDate = datetime[i];
	    		}
	    		
	    		last[nd-1] = i;
    		} catch (Exception exp) {
    			logger.info(exp.getMessage());
    		}
    	}
    }
    
    /**
     * SpreadData does all the work and its arrays become the series; _sp1 to _sp3 are left
     * untouched.
     */
    public void mkSpreads(SpreadData sd, int s1, int s2) {
    	sd.compute(s1, s2);
    	
    	_datetime = sd.getDateTime();
    	_open = sd.getOpen();
    	_high = sd.getHigh();
    	_low  = sd.getLow();
    	_close = sd.getClose();
    	_volume = sd.getVolume();
    	_oi     = sd.getOI();
     }
    
    public void mkSpreads(int s1, int s2) {
    	compact();
    	
    	_datetime = new int[nd];
    	_open = new float[nd];
    	_high = new float[nd];
    	_low  = new float[nd];
    	_close = new float[nd];
    	_volume = new int[nd];
    	_oi     = new int[nd];
    	
    	_sp1 = new float[nd];
    	_sp2 = new float[nd];
    	_sp3 = new float[nd];
    	
    	
    	// Uses the first three rows of each date: for closes 100, 102 and 105, sp1 is 2, sp2 is 5
    	// and sp3 is 3; a date with fewer rows leaves the missing spreads at 0.
    	computeSpreads();
    	
    	float[] sp = null; 
    	// Only the pairs (0,1), (0,2) and (1,2) are handled; any other pair returns with the OHLC
    	// arrays still all zero.
    	if (s1 == 0 && s2 == 1)
    		sp = _sp1;
    	else
    		if (s1 == 0 && s2 == 2)
    			sp = _sp2;
    		else
    			if (s1 == 1 && s2 == 2)
    				sp = _sp3;
    			else 
    				return;
    			
    	// Every price takes the spread value, so each bar is flat; volume and OI stay zero.
    	for (int i = 0; i < nd; i++) {
    		_open[i] = sp[i];
    		_high[i] = sp[i];
    		_close[i] = sp[i];
    		_low[i] = sp[i];
    	}
    }
    
    /**
     * series must be non-empty because charAt(0) is read first. For a '#' name, a suffix that is
     * not a positive integer makes NumberUtils yield a nonpositive value, and the current series
     * is left untouched.
     */
    public void mkSeries(String series) {
    	compact();
    	
        if (series.charAt(0) == '#') {
            
        	int expiry = NumberUtils.toInt(series.substring(1), Integer.MIN_VALUE);
            if (expiry > 0) extractSeries(expiry);
            
            return;
        }
    	
    	_datetime = new int[nd];
    	_open = new float[nd];
    	_high = new float[nd];
    	_low  = new float[nd];
    	_close = new float[nd];
    	_volume = new int[nd];
    	_oi     = new int[nd];
    	
    	_sp1 = new float[nd];
    	_sp2 = new float[nd];
    	
    	// Integer.parseInt throws NumberFormatException on a bad Std- or Roll- suffix; a name with
    	// none of the prefixes leaves zero-filled arrays of length nd.
    	String s = "";
    	if (series.startsWith("Std-")) {
    		s = series.substring("Std-".length());
    		computeStandard(Integer.parseInt(s));
    	} else
    		if (series.startsWith("Roll-")) {
    			s = series.substring("Roll-".length());
    			computeRolling(Integer.parseInt(s));    		
    		} 
    		else if (series.startsWith("Avg")) {
    			computeAverage();
            } else if (series.startsWith("RalveRel-")){
                computeContractSpreads();
            }
    }

    /**
     * Takes the first nd raw rows as they are, without using first/last; _volume and _oi keep the
     * zeros mkSeries allocated.
     */
    private void computeContractSpreads() {
        _datetime = ArrayUtils.subarray(datetime, 0, nd);
        _open = ArrayUtils.subarray(open, 0, nd);
        _high = ArrayUtils.subarray(high, 0, nd);
        _low = ArrayUtils.subarray(low, 0, nd);
        _close = ArrayUtils.subarray(close, 0, nd);
    }

    /**
     * The first pass counts matches so the output can be sized exactly; the second copies them in
     * raw order.
     */
    private void extractSeries(int e) {
    	int n = 0;
    	for (int p = 0; p < count; p++) {
    		int e1 = exp[p];
			if (Ints.compare(e1, e) == 0) {
				n++;
			}
    	}
    	
    	_datetime = new int[n];
    	_open = new float[n];
    	_high = new float[n];
    	_low  = new float[n];
    	_close = new float[n];
    	_volume = new int[n];
    	_oi     = new int[n];

    	int j = 0;
    	for (int p = 0; p < count; p++) {
    		int e1 = exp[p];
			if (Ints.compare(e1, e) == 0) {
    			_datetime[j] = datetime[p];
    			_open[j] = open[p];
    			_high[j] = high[p];
    			_low[j] = low[p];
    			_close[j] = close[p];
    			_volume[j] = volume[p];
    			_oi[j] = oi[p];
    			
    			j++;
    		}
    	}
    }
    
    
    private void computeSpreads() {
    	for (int i = 0; i < nd; i++) {
    		int p = first[i];
    		_datetime[i] = datetime[p];
    		
			if (p+1 <= last[i])
				_sp1[i] = close[p+1]-close[p];
			if (p+2 <= last[i])
				_sp2[i] = close[p+2]-close[p];
			if (p+2 <= last[i])
				_sp3[i] = close[p+2]-close[p+1];
    	}
    }
    
	
	// number of dates from p with the same front expiry; negative when the run reaches the end
	private int length(int p) {
		// For date groups whose first-row expiries run A, A, A, B, B, length(0) returns 3 and
		// length(3) returns -2.
		int e = exp[first[p]];
		int n = 0;
		
		while (p < nd) {
			int e1 = exp[first[p]];
			if (Ints.compare(e1, e) == 0) {
				n++;
				p++;
			} else return n;   
		}
		
		return -n; 
	}
	
    
    /**
     * Follows each date's first row and switches to its second row for the last n dates of every
     * expiry run. For a run of 10 dates with n = 3, dates 0 to 6 use the first row and 7 to 9 the
     * second. The final run, which reaches the end of the data, never switches, and if n exceeds a
     * run's length the whole run uses the second row.
     */
    private void computeStandard(int n) {
        int i, pos; 
        int m;
        int len;
        
        int p = 0;
    	while (p < nd) {
    		len = length(p);
    		if (len < 0) {
    			len = -len;
    			
    			for (i = 0; i < len; i++) {
    				pos = first[p+i];
    				
    				_datetime[p+i] = datetime[pos];
    				_open[p+i] = open[pos];
    				_high[p+i] = high[pos];
    				_low[p+i] = low[pos];
    				_close[p+i] = close[pos];
    				_volume[p+i] = getVolumeForTradeDate(_datetime[p+i], pos);
    				_oi[p+i] = getOpenInterestForTradeDate(_datetime[p+i], pos);
    			}
    			
    			p += len;
    			continue;
    		}
			
			for (i = 0; i < len-n; i++) {
				pos = first[p+i];
				
				_datetime[p+i] = datetime[pos];
				_open[p+i] = open[pos];
				_high[p+i] = high[pos];
				_low[p+i] = low[pos];
				_close[p+i] = close[pos];
				_volume[p+i] = getVolumeForTradeDate(_datetime[p+i], pos);
				_oi[p+i] = getOpenInterestForTradeDate(_datetime[p+i], pos);
			}
			
			for (; i < len; i++) {
				m = first[p+i] + 1;
				// A date with a single row has no second row, so the first row is used.
				if (m > last[p+i]) m--;
				pos = m;
				
				_datetime[p+i] = datetime[pos];
				_open[p+i] = open[pos];
				_high[p+i] = high[pos];
				_low[p+i] = low[pos];
				_close[p+i] = close[pos];
				_volume[p+i] = getVolumeForTradeDate(_datetime[p+i], pos);
				_oi[p+i] = getOpenInterestForTradeDate(_datetime[p+i], pos);
			}
			
			p += len;
    	}
    }
    
    /**
     * Like computeStandard, but eases from the first row to the second over the n dates before the
     * last n of each run. For a run of 10 dates with n = 2, dates 0 to 5 use the first row, date 6
     * weights the rows 1/2 and 1/2, date 7 weights them 0/2 and 2/2, and dates 8 and 9 use the
     * second row.
     */
    private void computeRolling(int n) {
        int i, pos; 
        int j,k,m,f;
        int len;
        
        int p = 0;
    	while (p < nd) {
    		len = length(p);
    		if (len < 0) {
    			len = -len;
    			
    			for (i = 0; i < len; i++) {
    				pos = first[p+i];
    				
    				_datetime[p+i] = datetime[pos];
    				_open[p+i] = open[pos];
    				_high[p+i] = high[pos];
    				_low[p+i] = low[pos];
    				_close[p+i] = close[pos];
    				_volume[p+i] = getVolumeForTradeDate(_datetime[p+i], pos);
    				_oi[p+i] = getOpenInterestForTradeDate(_datetime[p+i], pos);
    			}
    			
    			p += len;
    			continue;
    		}
			
			for (i = 0; i < len-2*n; i++) {
				pos = first[p+i];
				
				_datetime[p+i] = datetime[pos];
				_open[p+i] = open[pos];
				_high[p+i] = high[pos];
				_low[p+i] = low[pos];
				_close[p+i] = close[pos];
				_volume[p+i] = getVolumeForTradeDate(_datetime[p+i], pos);
				_oi[p+i] = getOpenInterestForTradeDate(_datetime[p+i], pos);
			}
			
			
			// blend front and next contract with shifting weights over n days
			for (j = n-1, k = 1; i < len-n; i++) {
				m = first[p+i] + 1;
				if (m > last[p+i]) m--;
				pos = m; 
				f = first[p+i];
				
				_datetime[p+i] = datetime[pos];
				// j + k always equals n, so each blended price is a weighted mean; with n = 4 the
				// first row's weight steps 3/4, 2/4, 1/4, 0/4.
				_open[p+i] = (j*open[f] + k*open[pos])/n;
				_high[p+i] = (j*high[f] + k*high[pos])/n;
				_low[p+i] = (j*low[f] + k*low[pos])/n;
				_close[p+i] = (j*close[f] + k*close[pos])/n;
				if (!useCombinedVolumeAndOI) {
					// The weighted sum is built in int arithmetic, divided as float and truncated
					// toward zero.
					_volume[p+i] = (int) (((float) (j*volume[f] + k*volume[pos]))/(float) n);
					_oi[p+i] = (int) (((float) (j*oi[f] + k*oi[pos]))/(float) n);
				}else{
					_volume[p+i] = getVolumeForTradeDate(_datetime[p+i], pos);
					_oi[p+i] = getOpenInterestForTradeDate(_datetime[p+i], pos);
				}
				j--; k++;
			}
			
			for (; i < len; i++) {
				m = first[p+i] + 1;
				if (m > last[p+i]) m--;
				pos = m;
				
				_datetime[p+i] = datetime[pos];
				_open[p+i] = open[pos];
				_high[p+i] = high[pos];
				_low[p+i] = low[pos];
				_close[p+i] = close[pos];
				_volume[p+i] = getVolumeForTradeDate(_datetime[p+i], pos);
				_oi[p+i] = getOpenInterestForTradeDate(_datetime[p+i], pos);
			}
			
			p += len;
    	}
    }

    private int getVolumeForTradeDate(final int tradeDate, final int posInDateTimeArray) {
    	return useCombinedVolumeAndOI ? 
    			getCorrespondingValueForTradeDate(tradeDate, posInDateTimeArray, volume) :
    			volume[posInDateTimeArray];
	}
    
    private int getOpenInterestForTradeDate(final int tradeDate, final int posInDateTimeArray) {
    	return useCombinedVolumeAndOI ? 
    			getCorrespondingValueForTradeDate(tradeDate, posInDateTimeArray, oi) : 
    			oi[posInDateTimeArray];
	}
    
    // sums the values of all adjacent rows sharing the given trade date
    private int getCorrespondingValueForTradeDate(final int tradeDate, final int posInDateTimeArray,
			final int[] arrayOfValuesToLookup) {
    	// Scans outward from the chosen row while datetime equals tradeDate, bounded by 0 and
    	// count - 1. With rows 5, 6 and 7 on one date holding volumes 10, 20 and 30, a call at row
    	// 6 returns 60, the same as at row 5 or 7.
    	int _value = arrayOfValuesToLookup[posInDateTimeArray];
    	
		int _upperLim = posInDateTimeArray;
		boolean foundUpperLimit = false;
		while (!foundUpperLimit) {
			_upperLim++;
			if ((_upperLim <= (count - 1)) && datetime[_upperLim] == tradeDate) {
				_value += arrayOfValuesToLookup[_upperLim];
			} else {
				foundUpperLimit = true;
			}
		}

		int _lowerLim = posInDateTimeArray;
		boolean foundLowerLimit = false;
		while (!foundLowerLimit) {
			_lowerLim--;
			if ((_lowerLim >= 0) && datetime[_lowerLim] == tradeDate) {
				_value += arrayOfValuesToLookup[_lowerLim];
			} else {
				foundLowerLimit = true;
			}
		}
        
		return _value;
	}

	/**
	 * Prices are averaged over every row of the date; volume and OI only over nonzero rows, so
	 * volumes 100, 0 and 50 give 75, and a date with only zeros gets 0.
	 */
	private void computeAverage() {
        for (int p = 0; p < nd; p++) {
        	int pos = first[p];
        	
			_datetime[p] = datetime[pos];
			
			int n = 0;
			int vn = 0;
			int on = 0;
			
			_open[p] = 0;
			_high[p] = 0;
			_low[p]  = 0;
			_close[p] = 0;
			
			float vol = 0;
			float ois = 0;
			
			while (pos <= last[p]) {
				_open[p] += open[pos];
				_high[p] += high[pos];
				_low[p] += low[pos];
				_close[p] += close[pos];
				
				n++;
				if (volume[pos] != 0) {
					vol += volume[pos];
					vn++;
				}
				if (oi[pos] != 0) {
					ois += oi[pos];
					on++;
				}
				pos++;
			}
				
			_open[p] /= n;
			_high[p] /= n;
			_low[p] /= n;
			_close[p] /= n;
			
			_volume[p] = (int) ((vn != 0) ? (vol / vn) : vol);
			_oi[p] = (int) ((on != 0) ? (ois / on) : ois);
        }
	}



	/**
	 * When start is 0 the series array itself is returned, so writes by the caller reach the DB;
	 * otherwise a new array from start onward is returned. The other getters follow the same rule.
	 */
	public int[] getDateTime() {
    	if (start < 1)
    		return _datetime;
    	
    	
    	int[] result = new int[_datetime.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _datetime[start+i];
    	
    	return result;
    }
    
    public int[] getVolume() {
    	if (start < 1)
    		return _volume;

    	
    	int[] result = new int[_volume.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _volume[start+i];
    	
    	return result;
    }
    
    public int[] getOI() {
    	if (start < 1)
    		return _oi;
    	
    	int[] result = new int[_oi.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _oi[start+i];
    	
    	return result;

    }
    
    public float[] getOpen() {
    	if (start < 1)
    		return _open;
    	
    	float[] result = new float[_open.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _open[start+i];
    	
    	return result;
    }
    
    public float[] getHigh() {
    	if (start < 1)
    		return _high;
    	
    	float[] result = new float[_high.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _high[start+i];
    	
    	return result;
    }
    
    public float[] getLow() {
    	if (start < 1)
    		return _low;
    	
    	float[] result = new float[_low.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _low[start+i];

    	return result;
    }
    
    public float[] getClose() {
    	if (start < 1)
    		return _close;
    	
    	float[] result = new float[_close.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _close[start+i];
    	
    	return result;
    }
    
    public float[] getSP1() {
    	if (start < 1)
    		return _sp1;
    	
    	float[] result = new float[_sp1.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _sp1[start+i];
    	
    	return result;
    }
    
    public float[] getSP2() {
    	if (start < 1)
    		return _sp2;
    	
    	float[] result = new float[_sp2.length - start];
    	for (int i = 0; i < result.length; i++)
    		result[i] = _sp2[start+i];
    	
    	return result;
    }
    
}
