/*
 * Toolbar button that opens a historical chart for the spread selected in the spread watch.
 * execute looks up the symbol registered for the selected token in SpreadSymbolsData. If no symbol
 * is registered, it shows a message and stops; otherwise it builds a new frame holding a
 * RalveRelChartViewer set to that symbol.
 */
package app.ralverel;

import controls.ToolButton;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

class ButtonHistoricalSpread extends ToolButton {

    private static final long serialVersionUID = -4907287432509580039L;

    public ButtonHistoricalSpread() {
        super("Charts.png", "View Historical Spread");
    }

    @Override
    public void execute() {
        final int selectedSpreadRefToken = RalveRelControl.getSelectedToken();
        final RalveRelSymbol ralveRelSymbol = SpreadSymbolsData
                .getRalveRelSymbolBySpreadReferenceToken(selectedSpreadRefToken);
        if (ralveRelSymbol == null) {
            JOptionPane.showMessageDialog(null, "Selected item is not a valid spread reference token");
            return;
        }
        JFrame frame = new JFrame();
        // Each click creates a new frame, so closing one disposes only that frame.
        frame.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        frame.setBounds(100, 100, 930, 600);
        RalveRelChartViewer chartViewer = new RalveRelChartViewer(frame);
        chartViewer.changeSymbol(ralveRelSymbol);
        frame.add(chartViewer);
        frame.setVisible(true);
    }

}
