/*
 * Window callbacks named Hide, done and closed, none taking arguments.
 */
package app;

public interface IWindow {

	void Hide();

	void done();

	void closed();
}
