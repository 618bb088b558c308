/*
 * Toolbar button that opens the spread chart screen through App.showSpreadChart when it is
 * executed.
 */
package app;

import controls.ToolButtonB;

/*Show Commodity Spread Chart screen*/
public class ButtonSpreadChart  extends ToolButtonB  {
  private static final long serialVersionUID = 1L;
  public ButtonSpreadChart() { super("spread.png","Spread Chart"); }
  @Override
  protected void execute() { App.showSpreadChart(); }
}
