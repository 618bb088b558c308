/*
 * Chartable instrument: names, id, token, expiry, getFn, kind flags for index, spread, future and
 * option, and spread leg data.
 */
package pelnotor;

import cachedata.SpreadData;

public interface ISymbol {
	String chartDisplayName();
	String getSymbolID();
	boolean isIndex();
	String getFn();
	int getToken();
	boolean isSpread();
	int[] getSpreadTokens();
	int getSP1();
	int getSP2();
	SpreadData getSPData();
	String getExpiry();
	
	boolean isFuture();
	boolean isOption();
}
