/*
 * Immutable holder of the call and put results: each side's premium and its Greeks. All are set
 * once in the constructor and only read afterwards, as OptionPremiumView.onData does.
 */
package app.Options.black76;

public class Black76Result {
	private final double callPremium;
	private final double putPremium;
	private final Black76Greek callGreeks;
	private final Black76Greek putGreeks;
	public Black76Result(double callPremium, double putPremium, Black76Greek callGreeks, Black76Greek putGreeks) {
		super();
		this.callPremium = callPremium;
		this.putPremium = putPremium;
		this.callGreeks = callGreeks;
		this.putGreeks = putGreeks;
	}
	public double getCallPremium() {
		return callPremium;
	}
	public double getPutPremium() {
		return putPremium;
	}
	public Black76Greek getCallGreeks() {
		return callGreeks;
	}
	public Black76Greek getPutGreeks() {
		return putGreeks;
	}
}
