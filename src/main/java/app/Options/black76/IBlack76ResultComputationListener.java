/*
 * Callback that delivers each computed Black76Result to a listener.
 */
package app.Options.black76;

public interface IBlack76ResultComputationListener {
	void onData(Black76Result res);
}
