/*
 * Toolbar button that opens an index chart. The token and name are static, so all instances share
 * them. execute overwrites both from NIndices_2 and Indices before each use.
 */
package app;

import NIndices.NIndices_2;

import controls.ToolButton;

import symbols.Indices;

/*show Index Chart screen along with selected Index or Commodities*/
public class ButtonIndexChart extends ToolButton {
   private static final long serialVersionUID = 1L;
   private static int INDEX_TOKEN = 1;
   private static String INDEX_NAME = "NKRISHI";
  
   public ButtonIndexChart() {
      super("Charts.png", INDEX_NAME + "Chart");
   }

   /**
    * The arguments set the tooltip text and the shared fields, but the next execute replaces both
    * fields.
    */
   public ButtonIndexChart(int idxtoken, String idxName) {
      super("Charts.png", idxName + "Chart");
      INDEX_TOKEN = idxtoken;
      INDEX_NAME = idxName;
   }

   @Override
   protected void execute() {
      
     INDEX_TOKEN = NIndices_2.GetToken();
     INDEX_NAME = Indices.getShortName(INDEX_TOKEN);
     App.showIndexChartToken(INDEX_TOKEN, INDEX_NAME);
   }
}
