/*
 * Payoff table that passes the CUSTOM strategy's input count to the base model and overrides
 * nothing else.
 */
package app.Options.payoff;

public class CustomSpreadOptionsPayoffTableModel extends OptionsPayoffTableModel {
	private static final long serialVersionUID = 1L;
	
	CustomSpreadOptionsPayoffTableModel() {
		super(OptionsPayoffStrategyType.CUSTOM.getNumInput());
	}
}
