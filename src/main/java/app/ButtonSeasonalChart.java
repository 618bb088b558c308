/*
 * Toolbar button that opens the seasonal chart screen through App.showSeasonalChart when it is
 * executed.
 */
package app;

import controls.ToolButtonB;

/*Show Commodity Seasonal Chart screen*/
public class ButtonSeasonalChart  extends ToolButtonB {
  private static final long serialVersionUID = 1L;
  public ButtonSeasonalChart() { super("schart.png","Seasonal Chart"); }
   @Override
   protected void execute() { App.showSeasonalChart(); }
}
