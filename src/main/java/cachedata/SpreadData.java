package cachedata;

import java.util.Arrays;

import pelnotor.Charts;

import data.Symbol;

import symbols.CSymbols;

/**
 * Supports passing a commodity token and uses it to provide
 * the computed spread data between all tokens for it.
 */
public class SpreadData {

	/**
	 * Set while a load is running; other loads wait until it is cleared.
	 */
	private volatile boolean inProgress = false;

	/**
	 * Tokens of all constituents.
	 */
	private int[] tokens;

	/**
	 * Tick times per token.
	 */
	private int[][] T;

	/**
	 * P[token index][r] -> price of that contract at tick r
	 */
	private float[][] P;

	private int[] counts;
	private int[] last;
	private float[] pclose; 	//price at previous days close for all instruments
	private int ldate;			//trade date that tick times are added to

	private int[] FT; 			//merged time series of all contracts
	private float[][] FP; 		//price of all contracts at each merged time
	private int fcount; 		//count of all the records in FT and FP

	SpreadData(int commodityToken) {
		// all the instruments of the commodity
		tokens = CSymbols.getDerivativeListForCommodity(commodityToken);
		int len = tokens.length;
		// Fixed capacity of 200000 ticks per token; the merged series starts at 200000 and is
		// grown by fill().
		T = new int[len][200000];
		P = new float[len][200000];
		counts = new int[len];
		pclose = new float[len];
		last = new int[len];
		FT = new int[200000];
		FP = new float[len][200000];

		//fill the pclose array for this class
		fillClose();
	}

	/**
	 * Fills pclose with the close price of each token.
	 */
	public void fillClose() {

		for (int i = 0; i < tokens.length; i++) {
			pclose[i] = Symbol.getClosePrice(tokens[i]);
		}
	}

	/**
	 * Reads new ticks for all tokens and rebuilds the merged series.
	 */
	public synchronized void load() {
		try{
			// Only one load may run at a time.
			while(inProgress){
				wait();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		inProgress = true;

		readAll();
		fill();

		notifyAll();
		inProgress = false;
	}

	/**
	 * Requests ticks for all tokens, repeating while at least two
	 * data lines are returned.
	 */
	public void readAll(){

		// Tick times are offsets added to this trade date.
		ldate = Charts.getTradeDate();
		do {
			String cmd = "";
			for (int i = 0; i < tokens.length; i++) {
				if (cmd.length() > 0) {
					cmd += ";";
				}
				// One request for all tokens, e.g. "SG,11,0;SG,12,40".
				cmd += "SG," + tokens[i] + "," + last[i];
			}

			String[] sa = Charts.read(cmd);
			if (sa == null)
				return;
			int rcount = 0;
			for (int i = 0; i < sa.length; i++) {
				String s = sa[i];
				// '#' lines move a token's read cursor; any other line is a tick.
				if (s.charAt(0) == '#') {
					updateLast(s);
				} else {
					rcount++;
					updateData(s);
				}
			}
			if (rcount >= 2)
				continue;
			break;
		} while (true);

	}

	/**
	 * Merges the per-token ticks into one time series, carrying each
	 * token's last known price forward (starting from its previous close).
	 */
	public void fill() {
		// Rebuilt from scratch on every call, while T and P keep growing across loads.
		fcount = 0;
		float fp[] = new float[tokens.length];
		for (int i = 0; i < tokens.length; i++) {
			fp[i] = pclose[i];
		}

		// Per-token read position. Each step takes the earliest pending time and advances every
		// token that has a tick at it; the rest carry their last price. Ticks at 100 and 105 for
		// one token and 103 for another give FT = 100, 103, 105, with the second token at its
		// previous close for 100. Expects each token's ticks in ascending time.
		int pi[] = new int[tokens.length];
		do {
			int t = 0;
			boolean done = true;
			for (int i = 0; i < pi.length; i++) {
				if (pi[i] < counts[i]) {
					if (done) {
						t = T[i][pi[i]];
						done = false;
					} else {
						if (T[i][pi[i]] < t)
							t = T[i][pi[i]];
					}
				}
			}
			if (done) // No more data
				break;

			if (fcount == FT.length) {
				FT = Arrays.copyOf(FT, fcount * 2);
				for (int i = 0; i < FP.length; i++)
					FP[i] = Arrays.copyOf(FP[i], fcount * 2);
			}
			FT[fcount] = t;
			for (int i = 0; i < pi.length; i++) {
				if ((pi[i] < counts[i]) && (T[i][pi[i]] == t)) {
					fp[i] = P[i][pi[i]];
					pi[i]++;
				}

			}
			for (int i = 0; i < fp.length; i++) {
				FP[i][fcount] = fp[i];
			}
			fcount++;
		} while (true);
	}

	/**
	 * Stores a tick for the given token.
	 *
	 * @param s
	 */
	private void updateData(String s) {
		String sa[] = s.split(",");
		// The token follows one leading character here, but two in '#' lines.
		int token = Integer.parseInt(sa[0].substring(1));
		int time = ldate + mkMins(sa[1]);

		float price = Math.round(Float.parseFloat(sa[2]) * 100) / 100f;

		// Ticks for tokens outside this commodity are dropped.
		int p = locate(token); //locate the position of this token in the tokens array
		if (p < 0) {			//ignore if not found
			return;
		}

			int n = counts[p]; 		//the count for this particular token
			T[p][n] = time;
			P[p][n] = price;
			counts[p] = n+1;
	}

	/**
	 * Stores the last position for the given token.
	 *
	 * @param s
	 */
	private void updateLast(String s)
	{
		String sa[] = s.split(",");
		int token = Integer.parseInt(sa[0].substring(2));
		int lp = Integer.parseInt(sa[1]);
		int p = locate(token);
		// If not a valid token, just ignore it.
		if(p < 0)
		return;

		last[p] = lp;
	}

	/**
	 * Converts an HHMMSS string to seconds.
	 */
	private int mkMins(String s) {
		int hh = Integer.parseInt(s.substring(0, 2));
		int mm = Integer.parseInt(s.substring(2, 4));
		int ss = Integer.parseInt(s.substring(4));
		// e.g. "091530" gives 33330.
		return (hh * 60 * 60 + mm * 60 + ss);
	}

	private int locate(int t) {
		for (int i = 0; i < tokens.length; i++) {
			if (tokens[i] == t) {
				return i;
			}
		}
		return -1;
	}

	//----------------------------------------------------------
	// Price Series
	//----------------------------------------------------------
	private int datetime[] 	= new int[1200];
	private float open[] 	= new float[1200];
	private float high[] 	= new float[1200];
	private float low[] 	= new float[1200];
	private float close[] 	= new float[1200];

	private int dcount;

	/**
	 * Builds one-minute bars of the spread FP[s2] - FP[s1].
	 */
	public void compute(int s1, int s2){
		// s1 and s2 are positions in tokens, not token numbers.
		dcount = 0;
		int lastt = 0;
		for (int i = 0;i< fcount;i++){
			// Minute bucket; e.g. 33330 gives 555 and a bar stamped 33300.
			int t = FT[i] / 60;
			float spread =  FP[s2][i] - FP[s1][i];

			if (lastt != t ){
				lastt = t;
				datetime[dcount] = t*60;
				open[dcount] = spread;
				high[dcount] = spread;
				low[dcount] = spread;
				close[dcount] = spread;
				dcount++;
			}else{
				int p = dcount -1 ;
				// Guards a first tick in minute 0, which matches the initial lastt before any bar
				// exists.
				if (p >= 0){
					close[p] = spread;
					if (high[p] < spread) high[p] = spread;
					if (low[p] > spread) low[p] = spread;
				}
			}
		}
	}

	public int[] getDateTime() {
		int d[] = new int[dcount];
		for (int i=0;i<dcount;i++)
			d[i] = datetime[i];
		return d;
	}

	public float[] getClose() {
		float d[] = new float[dcount];
		for (int i=0;i<dcount;i++)
			d[i] = close[i];
		return d;
	}

	public float[] getOpen() {
		float d[] = new float[dcount];
		for (int i=0;i<dcount;i++)
			d[i] = open[i];
		return d;
	}

	public float[] getHigh() {
		float d[] = new float[dcount];
		for (int i=0;i<dcount;i++)
			d[i] = high[i];
		return d;
	}

	public float[] getLow() {
		float d[] = new float[dcount];
		for (int i=0;i<dcount;i++)
			d[i] = low[i];
		return d;
	}

	// Volume is not tracked for spreads; always zeros.
	public int[] getVolume() {
		int d[] = new int[dcount];
		return d;
	}

	public int[] getOI() {
		int d[] = new int[dcount];
		return d;
	}
}
