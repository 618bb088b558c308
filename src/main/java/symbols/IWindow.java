package symbols;

/**
 * Implemented by dialogs so their confirm, cancel and close handling can hide them and record the
 * outcome.
 */
public interface IWindow {

	/**
	 * Hide a JDialog. Will not call done or close.
	 */
	public abstract void Hide();

	/** Called when the dialog is confirmed. */
	public abstract void done();

	/** Called when the dialog is closed or cancelled. */
	public abstract void closed();

}
