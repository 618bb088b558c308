/*
 * Display wrapper for a futures contract token whose label is the commodity name, a dash, then the
 * expiry string, built once. Equality and hash use the token alone, and equals returns false for
 * null through instanceof.
 */
package pelnotor;

import symbols.SymbolsInventory;

public class DisplayableFuture {
	private final int futureToken;
	private final String displayString;

	public DisplayableFuture(int futureToken) {
		this.futureToken = futureToken;
		this.displayString = SymbolsInventory.getCommodityNameFromContractToken(this.futureToken) + "-"
				+ SymbolsInventory.getContractExpiryDateAsString(this.futureToken, true);
	}

	public int getToken() {
		return futureToken;
	}

	@Override
	public String toString() {
		return displayString;
	}

	@Override
	public int hashCode() {
		return futureToken;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DisplayableFuture))
			return false;
		return this.futureToken == ((DisplayableFuture) other).futureToken;
	}

}
