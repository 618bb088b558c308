/*
 * A pane holds a Chart with a toolbar of a period chooser and candle and line buttons. The two
 * change methods keep the buttons' checked state and the chart's drawing mode in step, and
 * ChangePeriods passes the chosen period in minutes on to the chart.
 */
package app;

import controls.AppPane;
import controls.Chart;
import controls.ToolBar;

public  class ChartView extends AppPane {
    private static final long serialVersionUID = 1L;

    protected Chart chart;
    private ButtonCandle candle;
    private ButtonLine line;

    public ChartView () {
	chart = new Chart();
	add (chart);
	setText ("Chart");
    addTools ();
    }

    private void addTools () {
	ToolBar tb = getToolBar();
	tb.add (new ChartViewPeriods (this));
	candle = new ButtonCandle (this);
	candle.setChecked(true);
	tb.add (candle);
	line = new ButtonLine (this);
	line.setChecked(false);
	tb.add (line);
	chart.setCandles (true);
    }
    void changeToCandles () {
	candle.setChecked(true);
	line.setChecked(false);
	chart.setCandles(true);
    }
    void changeToLine () {
	candle.setChecked(false);
	line.setChecked(true);
	chart.setCandles(false);
    }
    /**
     * Also prints the period to standard output.
     */
    void ChangePeriods(int pd){
	chart.ChangePeriod(pd);
	System.out.println("Period - "+pd);
    }
}
