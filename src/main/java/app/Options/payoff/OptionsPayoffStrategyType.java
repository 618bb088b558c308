/*
 * Lists the selectable payoff strategies, each with the number of option inputs to show and a
 * label for display. Custom allows seven, single-leg strategies one, butterflies four, and the
 * spreads, straddles, strangles and covered positions two.
 */
package app.Options.payoff;

public enum OptionsPayoffStrategyType {
	CUSTOM(7, "Custom"),
	BULL_CALL_SPREAD(2, "Bull Call Spread"),
	BULL_PUT_SPREAD(2, "Bull Put Spread"),
	BUY_CALL(1, "Buy Call"),
	SELL_PUT(1, "Sell Put"),
	BEAR_CALL_SPREAD(2, "Bear Call Spread"),
	BEAR_PUT_SPREAD(2, "Bear Put Spread"),
	BUY_PUT(1, "Buy Put"),
	SELL_CALL(1, "Sell Call"),
	NEUTRAL_SELL_STRADDLE(2, "Sell Straddle"),
	NEUTRAL_SELL_STRANGLE(2, "Sell Strangle"),
	NEUTRAL_LONG_BUTTERFLY(4, "Long Butterfly"),
	NEUTRAL_COVERED_CALL(2, "Covered Call"),
	VOLATILE_BUY_STRADDLE(2, "Buy Straddle"),
	VOLATILE_BUY_STRANGLE(2, "Buy Strangle"),
	VOLATILE_SHORT_BUTTERFLY(4, "Short Butterfly"),
	VOLATILE_COVERED_PUT(2, "Covered Put");

	final int numOptionsToShow;
	/**
	 * Shown to users in place of the constant name.
	 */
	final String displayName;

	private OptionsPayoffStrategyType(final int num, final String displayName) {
		this.numOptionsToShow = num;
		this.displayName = displayName;
	}

	public int getNumInput() {
		return numOptionsToShow;
	}

	public String getDisplayName() {
		return displayName;
	}

}
