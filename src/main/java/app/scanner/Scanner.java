/*
 * Records scanner events as tab-separated rows in a fixed-size buffer that the table view reads
 * back. updateData seeds reference highs and lows for each underlying token, in hundredths, for up
 * to three expiries. updateHigh, updateLow and updateOI check entitlement, build and consult the
 * underlying's expiry list, and append a row naming the criterion met. The expiry date, underlying
 * token and expiry position pass between helpers through static fields, so each update must run
 * createExpiryList and then isCheckExpiryDate before it reads at or futMonthIndex. A row holds
 * time, token, price, OI, criterion text and volume.
 */
package app.scanner;

import app.Categories;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import symbols.CSymbols;
import symbols.Name;
import symbols.SymbolsInventory;

public class Scanner
{
    private static final Logger logger = LoggerFactory.getLogger(Scanner.class);
    /**
     * Rows are appended in arrival order and never removed; storedRowCount marks the first free
     * slot.
     */
    private static String Sdata[] = new String[20480];
    public static int storedRowCount = 0;
    private static int i;
    private static String Optype;
    private static String Tkr;
    private static int n, at;
    /**
     * near, next and far are expiry positions 0, 1 and 2 in string form, compared with
     * futMonthIndex by isCheckExpiryDate.
     */
    private static String ticker, expdate, near = "0", next = "1", far = "2";
    /**
     * Set by isCheckExpiryDate to the expiry's position in the underlying's date list; updateHigh
     * and updateLow add one, so positions 0..2 map to price slots 1..3.
     */
    private static int futMonthIndex;  
    private static ArrayList<String> datelist = new ArrayList<>();
    /**
     * Holds each underlying token's expiry dates as yyyyMMdd strings, in the order CSymbols lists
     * them; position 0 is treated as near.
     */
    private static HashMap<Integer, ArrayList<String>> datemap = new HashMap<>();
    private static int droppedRowCount = 0;    // to track how many times the array goes out of bounds 
    private static final int NS = 50000;

    /**
     * Blank input is ignored. Once all 20480 slots are used, further rows are dropped and counted
     * in droppedRowCount.
     */
    private static void setData(String d)
    {
    	if (d == null || d.trim().length() < 1) return;
		
		if(storedRowCount >= Sdata.length){
			droppedRowCount++;
			logger.info("Scanner Array out of Bounds - setData()" + droppedRowCount);
			return;
		}
		
    	// The post-increment claims this slot and advances the count in one step, so getRowCount
    	// already includes the new row.
    	int m = storedRowCount++;
    	
    	if(Sdata[m] == null) Sdata[m] = "";
    	
    	Sdata[m] = d;
    }

    static String getData(int n)
    {
    	if (Sdata == null || Sdata.length <= n) {
    		logger.info("Scanner Array out of Bounds - getData()" + n);
    		return "";
    	}
    		return Sdata[n];
    }

    /**
     * Reference highs and lows per underlying token: each is a four-slot array whose slots 1 to 3
     * hold the first, second and third seeded expiry in hundredths.
     */
    private static final int ATH[][] = new int[NS][];
	private static final int ATL[][] = new int[NS][];

	public static void updateData(String line)
	{
		String[] fld = line.split(",");
		if (fld.length < 1 || fld == null) {return;}
	
		// Expects "token-id,high,low". For example, "12-1,101.25,99.50" gives tkn 12 and id "1",
		// and stores 10125 and 9950 in slot 1.
		String field = fld[0];
		int n = field.indexOf('-');
		int tkn = Integer.parseInt(field.substring(0, n));
		if(tkn > 3999) {logger.info("Invalid token - Scanner UpdateData - "+ tkn); return;}
		String id = field.substring(n + 1).trim();
		// Id "1" starts a token afresh with new arrays and resets the shared slot counter. Its row
		// must come first, and each later row for the same token fills the next slot.
		if (id.equals("1"))
		{
			i = 1;
			ATH[tkn] = new int[4];
			ATL[tkn] = new int[4];
		}
		
		float p = 0.0f, s = 0.0f;
		p = Float.parseFloat(fld[1]);
		s = Float.parseFloat(fld[2]);
		
		// Adding 0.5 before truncating rounds to the nearest hundredth, so 101.256 becomes 10126.
		if (id.equals("1")) {ATH[tkn][i] = (int)(p * 100 + 0.5);ATL[tkn][i] = (int)(s * 100 + 0.5);} 
		else if (id.equals("2")) {i++;ATH[tkn][i] = (int)(p * 100 + 0.5);ATL[tkn][i] = (int)(s * 100 + 0.5);} 
		else {i++;ATH[tkn][i] = (int)(p * 100 + 0.5);ATL[tkn][i] = (int)(s * 100 + 0.5);}
	}
    
    public static void updateHigh(int tk, String time, int price, int tvol, String oi)
    {
    	try {
	    	// Tokens beyond NS, and tokens the logged-on user is not entitled to, produce no row.
	    	if (tk > NS) return;
	    	
	    	if(!Categories.isLoggedOnUserEntitledToToken(tk)) return;
	
	    	createExpiryList(tk);
	    	if (!isCheckExpiryDate(tk)) return;
	
	    	// Indexes by the underlying token at, set in isCheckExpiryDate, not by tk. The
	    	// increment turns expiry position 0..2 into slot 1..3, so a next-month contract
	    	// compares against ATH[at][2].
	    	int[] rd = ATH[at], sd = rd;
	        futMonthIndex++;
			// A price equal to or above the stored high becomes the new reference and is reported
			// as an all-time high; otherwise a day-high row is written.
			if (price >= sd[futMonthIndex])
			{
				sd[futMonthIndex] = price;
				String s = time + "\t" + tk + "\t" + price + "\t" + oi + "\t" + ScannerLevels.ALLTIMEHIGH.getScannerLevel() +"\t"+tvol;
				setData(s); 
			}
			else
			{
				i = 0; sd[i] = price;
				String s =  time + "\t" + tk + "\t" + price + "\t" + oi + "\t" + ScannerLevels.HIGH.getScannerLevel() +"\t"+tvol;
				setData(s);
			}
    	}
    	catch (Exception e) {}
    }

    public static void updateLow(int tk, String time, int price, int tvol, String oi)
    {
    	try {
	    	if (tk > NS) return;
	    	
	    	if(!Categories.isLoggedOnUserEntitledToToken(tk)) return;
	
	    	createExpiryList(tk);
	    	if (!isCheckExpiryDate(tk)) return;
	    	
	    	int[] rd = ATL[at], sd = rd;
	        futMonthIndex++;
			// Only a strictly lower price replaces the stored low and is reported as an all-time
			// low; an equal price gives a day-low row.
			if (price < sd[futMonthIndex])
			{
				sd[futMonthIndex] = price;
				String s = time + "\t" + tk + "\t" + price + "\t" + oi + "\t" + ScannerLevels.ALLTIMELOW.getScannerLevel() +"\t"+tvol;
				setData(s); 
			}
			else
			{
				i = 0;
				sd[i] = price;
				String s = time + "\t" + tk + "\t" + price + "\t" + oi + "\t" + ScannerLevels.LOW.getScannerLevel() +"\t"+tvol;
				setData(s);
			}
    	}
    	catch (Exception e){}
    }

	public static void updateOI(int tk, int price, String time, int tvol, String oi, int pos, String oichgpc) 
	{
		if (tk <= NS) {
			if(!Categories.isLoggedOnUserEntitledToToken(tk)) return;
			createExpiryList(tk);
        	if (!isCheckExpiryDate(tk)) return;
			
			String msg = "";

			// pos 5 reports a rise. Any other pos prefixes the CHGOIBELOW id, giving text like
			// "6Change in OI 3.2", which ScannerControl strips and colours as falling.
			if (pos == 5) msg = ScannerLevels.CHGOIABOVE.getScannerLevel() + " "+oichgpc;
			else msg = ScannerLevels.CHGOIBELOW.getId()+ScannerLevels.CHGOIBELOW.getScannerLevel() + " "+ oichgpc;

			ticker = ticker + " - " + Optype;

			String s = time + "\t" + tk + "\t" + price + "\t" + oi + "\t" + msg + "\t" + tvol;
			setData(s);
		}
	}
	
    static String getFutureTickerName(int tk)
    {
		try
		{
			Tkr = Name.getShortName(tk);
			if (StringUtils.isBlank(Tkr)) return "";
			// The ticker is the short name up to its first space. A name without a space makes
			// substring throw, which is logged and yields an empty string.
			n = Tkr.indexOf(' ');
			ticker = Tkr.substring(0, n);
			
			if(!isCheckExpiryDate(tk)) return "";
			// expdate was just set by isCheckExpiryDate and is parsed as a number; its position in
			// the date list labels the contract NEAR, NEXT or FAR.
			int futMonth = getFutIndex(Integer.parseInt(expdate), tk);
			if(futMonth == 0) Optype = "NEAR";
			else if (futMonth == 1) Optype = "NEXT";
			else if (futMonth == 2) Optype = "FAR";
			
			return ticker = ticker + " - " + Optype;
		}
		catch (Exception e){logger.error("Unable to get the ticker name", e);}
		return "";
	}
	
	/**
	 * Turns a dd-MMM-yyyy date into yyyyMMdd so it matches the stored expiry strings. The month
	 * name is read in the default locale, and on a parse failure the input is returned unchanged.
	 */
	private static String parsedate(String expdate) {
		SimpleDateFormat orgnldate = new SimpleDateFormat("dd-MMM-yyyy");
		Date date = null;
		try {
			date = orgnldate.parse(expdate);
			SimpleDateFormat parseddate = new SimpleDateFormat("yyyyMMdd");
			expdate = parseddate.format(date);
		} catch (ParseException e) {
			logger.error("Unable to parse date. Returning passed in date as {}", expdate);
		}
		return expdate;
	}
	
	/**
	 * Underlying tokens whose date list is already built, so createExpiryList fills datemap only
	 * once per underlying.
	 */
	private static ArrayList<Integer> tokenlist = new ArrayList<>();
	
	/**
	 * Returns early when the token has no expiry. An underlying's list is fixed the first time it
	 * is seen and is not refreshed later.
	 */
	private static void createExpiryList(int token) {
		expdate = CSymbols.getExpiryFromToken(token);
		if(StringUtils.isBlank(expdate)) return;
		
		at = CSymbols.getAToken(token);
		String[] sa = CSymbols.getFormattedExpList(at);
		if (!tokenlist.contains(at)) {
			tokenlist.add(at);
			for (int i = 0; i < sa.length; i++) {
				if (!datemap.containsKey(at)) datemap.put(at, new ArrayList<>());
				datemap.get(at).add(parsedate(sa[i]));
			}
		}
	}

	/**
	 * Picks the future or option expiry of the token and finds its position in the underlying's
	 * list. A missing date gives -1 and a missing list throws; both return false, so only the
	 * first three expiries pass.
	 */
	private static boolean isCheckExpiryDate(int token) {
		try {
			if(SymbolsInventory.checkIfFuture(token))
				expdate = CSymbols.getExpiryFromToken(token);
			else 
				expdate = CSymbols.getExpiryFromOptionToken(token);
				
			if(expdate == null || expdate == "")return false;
			
			at = CSymbols.getAToken(token);
			datelist = datemap.get(at);
			futMonthIndex = datelist.indexOf(expdate);
			String date = String.valueOf(futMonthIndex);
			return date.equals(near) || date.equals(next) || date.equals(far);  // returns true for near,next,far expiry date respectively 
		} catch (Exception e) {
			return false;
		}
	}
	
	private static int getFutIndex(int expiryDate,int tk) {
		at = CSymbols.getAToken(tk);
		datelist = datemap.get(at);
		int value = datelist.indexOf(String.valueOf(expiryDate));
		return value;
	}
}
