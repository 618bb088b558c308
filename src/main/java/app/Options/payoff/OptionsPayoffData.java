/*
 * One row of a payoff table. It is valid once commodity, future and type are set and, unless the
 * type is FUT, an option as well; invalidate clears only those four fields.
 */
package app.Options.payoff;

import pelnotor.DisplayableCommodity;
import pelnotor.DisplayableFuture;
import pelnotor.DisplayableOption;
import pelnotor.DisplayableType;

public class OptionsPayoffData{
	DisplayableCommodity commodity;
	DisplayableFuture future;
	DisplayableType type;
	DisplayableOption option;
	float lastTradedPrice;
	float enteredPrice;
	boolean isBuy;
	int numLots;
	int lotsize;

	public boolean isValid() {
		return commodity != null && future != null && type != null && (type == DisplayableType.FUT || (type != DisplayableType.FUT && option != null));
	}
	public void invalidate() {
		commodity = null;
		future = null;
		type = null;
		option = null;
	}
}
