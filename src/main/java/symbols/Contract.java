/*
 * Immutable value for one contract: token, base commodity token, expiry as a yyyyMMdd int, price
 * band, base price, underlying token and market lot. Equality and hash code use the token alone.
 * The natural order sorts by base commodity, then expiry, then token, so sorted collections group
 * contracts by commodity in expiry order.
 */
package symbols;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Contract implements Comparable<Contract> {
	
	private final static String SOURCE_DATE_FORMAT = "yyyyMMdd";
	private final static String DEST_DATE_FORMAT = "dd-MMM-yyyy";

	private final int token;
	private final int baseCommodityToken;
	private final int expiry;
	private final int lowPriceRange;
	private final int highPriceRange;
	private final int basePrice;
	private final int underlyingToken;
	private final int mkLot;
	
	public Contract(int token, int baseCommodityToken, int expiry, int lowPriceRange, int highPriceRange,
			int basePrice,int underlyingtoken,int mklot) 
	{
		this.token = token;
		this.baseCommodityToken = baseCommodityToken;
		this.expiry = expiry;
		this.lowPriceRange = lowPriceRange;
		this.highPriceRange = highPriceRange;
		this.basePrice = basePrice;
		this.underlyingToken = underlyingtoken;
		this.mkLot = mklot;
	}
	
	public int getToken() {
		return token;
	}
	public int getBaseCommodityToken() {
		return baseCommodityToken;
	}

	public int getExpiry() {
		return expiry;
	}

	public int getLowPriceRange() {
		return lowPriceRange;
	}
	public int getHighPriceRange() {
		return highPriceRange;
	}
	
	
	public int getBasePrice() {
		return basePrice;
	}
	
	public int getUnderlyingToken(){
		return underlyingToken;
	}
	
	public int getMarketLot(){
		return mkLot;
	}

	public String getFormattedExpiry() {
		SimpleDateFormat destFormat = new SimpleDateFormat(DEST_DATE_FORMAT);
		return getFormattedExpiry(destFormat.toPattern());
	}
	
	/**
	 * Reads the expiry digits as yyyyMMdd and renders them in the given pattern, returning null
	 * instead of throwing on any parse or pattern failure; each call builds its own formatters, so
	 * no SimpleDateFormat is shared between threads.
	 */
	public String getFormattedExpiry(String format){
		try {
		SimpleDateFormat sourceFormat = new SimpleDateFormat(SOURCE_DATE_FORMAT);
		Date dt = sourceFormat.parse(Integer.toString(expiry));
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(dt);
		} catch(Exception ex){
			return null;
		}
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof Contract)) {
			return false;
		}
		Contract tmp = (Contract) other;
		return token == tmp.token;
	}

	@Override
	public int hashCode() {
		return token;
	}

	/**
	 * Token is the last tiebreaker, so the result is 0 only when equals is true; comparing with <
	 * instead of subtracting avoids int overflow between far-apart values.
	 */
	@Override
	public int compareTo(Contract other)
	{
		if (baseCommodityToken != other.baseCommodityToken) {
			return (baseCommodityToken < other.baseCommodityToken) ? -1 : 1;
		}
		// baseCommodityToken is equal.
		if (expiry != other.expiry) {
			return (expiry < other.expiry) ? -1 : 1;
		}
		// expiry is also equal
		if (token != other.token) {
			return (token < other.token) ? -1 : 1;
		}
		return 0;
	}
}
