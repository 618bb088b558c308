/*
 * Wraps a commodity token for display in combo boxes, looking up its name once at construction so
 * that toString returns it without further lookups.
 */
package pelnotor;

import symbols.SymbolsInventory;

/**
 * Displayable (String) representation of an Option Enabled Commodity
 */
public class DisplayableCommodity {
	private final int commodityToken;
	private final String commodityName;

	public DisplayableCommodity(int commodityToken) {
		this.commodityToken = commodityToken;
		this.commodityName = SymbolsInventory.getCommodityNameFromCommodityToken(commodityToken);
	}

	public int getToken() {
		return commodityToken;
	}

	/**
	 * Equality and hash use only the token, so a newly built instance selects the matching item
	 * already in a list.
	 */
	@Override
	public int hashCode() {
		return commodityToken;
	}

	@Override
	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other == this)
			return true;
		if (!(other instanceof DisplayableCommodity))
			return false;
		return this.commodityToken == ((DisplayableCommodity) other).commodityToken;
	}

	@Override
	public String toString() {
		return this.commodityName;
	}

}
