/*
 * Option contract that adds a strike price and option type to Contract's fields, and reports the
 * whole days between now and its expiry.
 */
package symbols;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Options extends Contract {

	/**
	 * Contains details about an option (call or put)
	 */

	private final int		strikePrice;
	private final String	opType;

	public Options(int token, int baseCommodityToken, int expiry, int lowPriceRange, int highPriceRange, int basePrice,
			int strikePrice, String opType, int utoken, int mklot) {
		super(token, baseCommodityToken, expiry, lowPriceRange, highPriceRange, basePrice, utoken, mklot);
		this.strikePrice = strikePrice;
		this.opType = opType;
	}

	/**
	 * @return the strike price
	 */
	public int getStrikePrice() {
		return strikePrice;
	}

	/**
	 * @return the option type
	 */
	public String getOpType() {
		return opType;
	}
	
	public long getTimeToMaturityInDays() {
		 long today = new Date().getTime();
         long optionExpiryDate = 0;
		 try {
			// Formats the expiry as yyyyMMdd and parses it back, which gives local midnight of the
			// expiry day.
			optionExpiryDate = new SimpleDateFormat("yyyyMMdd").parse(getFormattedExpiry("yyyyMMdd")).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		 // abs gives a positive count even for an expiry already past. Dividing by 86,400,000 ms
		 // drops partial days, so 36 hours gives 1.
		 return Math.abs(optionExpiryDate - today)/(24*60*60*1000); 
	}
}
