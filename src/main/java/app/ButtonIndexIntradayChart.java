package app;

import controls.ToolButton;

/*Shows the index chart when user clicks on the button*/
public class ButtonIndexIntradayChart extends ToolButton {
  private static final long serialVersionUID = 1L;
  /**
   * Line icon. The click opens the index chart through App.
   */
  public ButtonIndexIntradayChart() { super("line.png", "NKRISHI Chart"); }
  
  @Override
  protected void execute() {
    App.showIndexChart();
  }
}
