package app;

import controls.ToolButton;

/*show Commodity Chart with multiple contracts combo*/
public class ButtonCommodityChart2 extends ToolButton {
   private static final long serialVersionUID = 1L;
   /**
    * Same icon and tooltip as ButtonCommodityChart, but opens the multi-contract chart.
    */
   public ButtonCommodityChart2() {
      super("Charts.png", "Contract Chart");
   }

   @Override
   protected void execute() {
      App.showCommodityChart2();
   }
}
