/*
 * Callback that receives the token of a newly chosen symbol.
 */
package app;

public interface IChangeSymbol {
	void nameChanged(int token);
}
