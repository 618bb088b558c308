/*
 * Draws five flat lines: a pivot level (PP), two resistance levels (RL1, RL2) and two support
 * levels (SL1, SL2), all read from EodData by the chart symbol's token. compute gives each series
 * one value for every date, so all five series match datetime in length, and one hit position can
 * index every series and the date in getToolTip.
 */
package charts.plots;

import app.eod.EodData;

import charts.ChartState;
import charts.ChartTime;
import charts.Plotter;

import java.awt.Color;
import java.util.Arrays;

/**
 * Responsible for plotting R and S levels on a chart instance
 * 
 */
public class BrimeRoPlot extends IndicatorPlot {

    /**
     * Must equal the five rows of values set up in the constructor, because hit walks exactly this
     * many series.
     */
    private static final int numLines = 5;
    private static String iname = "R&S Levels";

    public BrimeRoPlot(ChartState state) {
        super(state);
        values = new float[5][];
        names = new String[5];
        name = iname;
        colors = new Color[]{Color.blue, Color.green, Color.red, Color.green, Color.red};
        lineStyles = new int[]{0, 0, 0, 0, 0};
    }

    @Override
    public void compute() {
        datetime = state.getData().getDatetime();
        int token = state.getChart().getSymbol().getToken();
        float[] pp = new float[datetime.length];
        float[] rl1 = new float[datetime.length];
        float[] sl1 = new float[datetime.length];
        float[] rl2 = new float[datetime.length];
        float[] sl2 = new float[datetime.length];

        // Each series repeats one level for every date, so the line is flat. For example, three
        // dates and a PP of 100 give {100, 100, 100}.
        Arrays.fill(pp, EodData.getPP(token));
        Arrays.fill(rl1, EodData.getRL1(token));
        Arrays.fill(sl1, EodData.getSL1(token));
        Arrays.fill(rl2, EodData.getRL2(token));
        Arrays.fill(sl2, EodData.getSL2(token));

        values[0] = pp;
        values[1] = rl1;
        values[2] = sl1;
        values[3] = rl2;
        values[4] = sl2;

        // Only names[0] is set, and the tooltip prints it whichever line was hit.
        names[0] = iname;
    }

    @Override
    public boolean edit() {
        return true;
    }

    @Override
    public String getToolTip(Plotter gp, int x, int y) {
        int p = hit(gp, x, y);
        if (p < 0) return null;
        return String.format("%s%n#Date:%s%n#PP1=%.2f;RL1=%.2f;SL1=%.2f;RL2=%.2f;SL2=%.2f", names[0],
                ChartTime.dateString(datetime[p]), values[0][p], values[1][p], values[2][p], values[3][p], values[4][p]);
    }

    @Override
    public int hit(Plotter gp, int x, int y) {
        // Lines are tried in the order PP, RL1, SL1, RL2, SL2, and the first close enough wins.
        // Its data position is valid for all five series since they share one length.
        for (int i = 0; i < numLines; i++) {
            int pos = gp.hit(ts, values[i], x, y);
            if (pos >= 0) return pos;
        }
        return -1;
    }
    
    public int getId() {
        return IndicatorType.RSLEVEL.getIndicatorId();
    }
}
