/*
 * Symbol-picking component contract; FChangeSymbol and HChangeSymbol return fresh instances of
 * themselves from mk.
 */
package pelnotor;

import java.awt.Component;

public interface ISymbolSelector {
	public ISymbolSelector mk();
	public ISymbol getSymbol();
	public void setSymbol(ISymbol sym);
	public Component getThisComponent();
}
