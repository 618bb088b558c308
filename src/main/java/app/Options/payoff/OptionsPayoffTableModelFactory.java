/*
 * Chooses the table model subclass for a strategy type, so callers get the row rules and any
 * presets of that strategy through the shared interface.
 */
package app.Options.payoff;

public class OptionsPayoffTableModelFactory {

	private OptionsPayoffTableModelFactory() {}

	/**
	 * Every named strategy gets its own model, and any other value gets the custom spread model.
	 * Passing null throws a NullPointerException, as a switch on a null enum always does.
	 */
	public static final IOptionsPayoffTableModel getModel(OptionsPayoffStrategyType type) {
		switch(type) {
		case BULL_CALL_SPREAD:
			return new BullCallSpreadOptionsPayoffTableModel();
		case BULL_PUT_SPREAD:
			return new BullPutSpreadOptionsPayoffTableModel();
		case BUY_CALL:
			return new BuyCallOptionsPayoffTableModel();
		case SELL_PUT:
			return new SellPutOptionsPayoffTableModel();
		case BUY_PUT:
			return new BuyPutOptionsPayOffTableModel();
		case SELL_CALL:
			return new SellCallOptionsPayoffTableModel();
		case BEAR_CALL_SPREAD:
			return new BearCallSpreadOptionsPayoffTableModel();
		case BEAR_PUT_SPREAD:
			return new BearPutSpreadOptionsPayoffTableModel();
		case NEUTRAL_COVERED_CALL:
			return new NeutralCoveredCallOptionsPayoffTableModel();
		case NEUTRAL_LONG_BUTTERFLY:
			return new NeutralLongButterflyOptionsPayoffTableModel();
		case NEUTRAL_SELL_STRADDLE:
			return new NeutralSellStraddleOptionsPayoffTableModel();
		case NEUTRAL_SELL_STRANGLE:
			return new NeutralSellStrangleOptionsPayoffTableModel();
		case VOLATILE_COVERED_PUT:
			return new VolatileCoveredPutOptionsPayoffTableModel();
		case VOLATILE_SHORT_BUTTERFLY:
			return new VolatileShortButterflyOptionsPayoffTableModel();
		case VOLATILE_BUY_STRADDLE:
			return new VolatileBuyStraddleOptionsPayoffTableModel();
		case VOLATILE_BUY_STRANGLE:
			return new VolatileBuyStrangleOptionsPayoffTableModel();
		default:
			return new CustomSpreadOptionsPayoffTableModel();
		}
	}
}
