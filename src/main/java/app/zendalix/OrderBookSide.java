/*
 * Maps "1" to BID and "2" to ASK; any other string, including null, gives UNKNOWN.
 */
package app.zendalix;

import org.apache.commons.lang3.StringUtils;

public enum OrderBookSide {
	UNKNOWN,
	BID,
	ASK;
	
	public static OrderBookSide fromString(String sideCharStr) {
		if (StringUtils.equals("1", sideCharStr)) { //bid
			return BID;
		} else if (StringUtils.equals("2", sideCharStr)) { //ask
			return ASK;
		} else {
			return UNKNOWN;
		}
	}
}
