/*
 * Lists a few payoff strategies, each with how many option inputs it shows.
 */
package app.Options.payoff;

public enum OptionsPayoffStrategy {
	CUSTOM(7),
	BULL_CALL_SPREAD(2),
	BULL_PUT_SPREAD(2);

	final int numOptionsToShow;

	private OptionsPayoffStrategy(final int num) {
		this.numOptionsToShow = num;
	}

	public int getNumInput() {
		return numOptionsToShow;
	}

}
