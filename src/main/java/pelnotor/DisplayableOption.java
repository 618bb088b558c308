/*
 * Display and sort wrapper for an option token, holding the contract it looks up at construction.
 * Equality and hash use the token, while ordering uses the contract's fields.
 */
package pelnotor;

import com.google.common.primitives.Ints;

import symbols.ContractsInventory;
import symbols.Options;

public class DisplayableOption implements Comparable<DisplayableOption> {
	private final int optionToken;
	private final Options option;
	private final String displayString;


	/**
	 * Displayable representation of an option contract.
	 * 
	 * @param optionToken
	 *            Option token
	 */
	public DisplayableOption(int optionToken) {
		this.optionToken = optionToken;
		this.option = ContractsInventory.getOptContractByToken(this.optionToken);
		// The token must resolve to a contract because the label reads from it; type CE with
		// strike 100 gives CE-100- followed by the formatted expiry.
		this.displayString = String.format("%s-%d-%s", option.getOpType(), option.getStrikePrice(),
				option.getFormattedExpiry());
	}

	public int getToken() {
		return optionToken;
	}

	public Options getOption() {
		return option;
	}

	@Override
	public String toString() {
		return displayString;
	}

	@Override
	public int compareTo(DisplayableOption o) {
		int expiry = option.getFormattedExpiry().compareTo(o.option.getFormattedExpiry());
		if (expiry != 0)
			return expiry;
		int optType = option.getOpType().compareTo(o.option.getOpType());
		if (optType != 0)
			return optType;
		return Ints.compare(option.getStrikePrice(), o.option.getStrikePrice());
	}

	@Override
	public int hashCode() {
		return optionToken;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof DisplayableOption))
			return false;
		return this.optionToken == ((DisplayableOption) other).optionToken;
	}
}
