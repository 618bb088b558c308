package app;

import controls.ToolButton;

/*This class initiates Derivative chain form when user clicks on form command button*/

public class ButtonDChain extends ToolButton {
  private static final long serialVersionUID = 1L;
  /**
   * Added to the BoardView toolbar. Opens the derivative chain through App.
   */
  public ButtonDChain() { super("chain.png", "Derivative Chain"); }

  @Override
  protected void execute() {
     App.ShowDerivativeChain();
  }
}
