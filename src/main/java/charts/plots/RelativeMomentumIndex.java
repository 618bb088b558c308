/*
 * Plots a relative momentum index of the chosen source field, with horizontal rules at 70 and 30.
 * compute reads period, mom and sourceField. edit changes those three plus color, style and rule
 * color through one dialog. The descriptive name is rebuilt only in edit, so it stays the plain
 * name until the first edit that succeeds.
 */
package charts.plots;

import charts.ChartState;
import charts.PDialog;
import charts.Source;

import java.awt.Color;

class RelativeMomentumIndex extends IndicatorPlot {
       
    // mom is momentum: the difference in periods between t and t - mom
    protected int period = 20;
    protected int mom = 10;
    /**
     * Index passed to Source.getSource and Source.getName; 0 is the default.
     */
    private int sourceField = 0;
    private String iname = "Relative Momentum Index";
        
    RelativeMomentumIndex(ChartState state) {
        super(state);
        name = iname;
        names = new String[1];
        
        values = new float[1][];
        colors = new Color[1];
        colors[0] = Color.red;
        lineStyles = new int[1];
        
        hr = new float[2];
        hr[0] = 70.0f ;
        hr[1] = 30.0f ;                                              
    }
    
    @Override
    public void compute() {
        datetime = state.getData().getDatetime();        
        // Uses both windows: period for the index and mom for the momentum gap.
        values[0] = F.rmi(Source.getSource(state, sourceField), period, mom);
        // The leading dates that have no value decide the shift, e.g. 100 dates and 80 values give
        // 20.
        int n = datetime.length - values[0].length;
        datetime = F.shift(datetime, n);
    }

    @Override
    public boolean edit() {
        String[] labels = {"Period", "Momentum", "Field", "Line Color", "Line Style",
                           "Horizontal Lines"};
        
        Object[] values = {new Integer(period),
                           new Integer(mom),
                           new Integer(sourceField),
                           colors[0],  // pen color of the first line
                           new Integer(lineStyles[0]),
                           ruleColor};
        
        // One letter per entry in values, in the same order; the array and the control string must
        // keep the same length and order.
        String control = "PPSCLC"; // period, momentum, field, color, line, color
        PDialog dlg = new PDialog(control, labels, values, state, name);
        dlg.Show();

        // On cancel or failure nothing is changed and false is returned.
        if (dlg.getResult() < 0) return false;
             
        period = (Integer)values[0];        
        mom = (Integer)values[1];
        sourceField =(Integer)values[2];
        colors[0] = (Color)values[3];
        lineStyles[0] = (Integer)values[4];
        ruleColor = (Color)values[5];

        // For example, period 20 and mom 10 give a name ending "(<source name>,20,10)". names[0]
        // is only filled here.
        name = String.format("%s(%s,%d,%d)", iname, Source.getName(sourceField), period, mom);
        names[0] = name;
        
        return true;
    }
    
    public int getId() {
        return IndicatorType.RMI.getIndicatorId();
    }
}
