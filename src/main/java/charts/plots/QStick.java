/*
 * Plots QStick from open, close and volume, using the period and averaging method edited through
 * SPM. The name built in compute shows both, e.g. "QStick(8,<method name>)".
 */
package charts.plots;

import charts.ChartState;

class QStick extends SPM {
    private String iname = "QStick";
       
    public QStick(ChartState state) {
        super(state);
        names = new String[1];
        names[0] = iname; 
        name = iname;
                
        period = 8;
        hr = new float[1];
        // A single horizontal rule at zero. Being non-empty, hr also makes SPM's dialog offer the
        // rule color.
        hr[0] = 0.0f ;
    }
    
    @Override
    public void compute() {
        name = String.format("%s(%d,%s)", iname, period, MA.getMethodName(method));
        names[0] = name;
        float[] o = state.getData().getOpen();       
        float[] c = state.getData().getClose();
        int[] v = state.getData().getVolume();
        
        values[0] = F.qstick(o, c, v, period, method);        
        
        datetime = state.getData().getDatetime();
        // n is how many dates have no result. For example, 100 dates and 93 values give 7.
        int n = datetime.length - values[0].length;
        // the first values do not have corresponding dates.
        datetime = F.shift(datetime, n);
    }
    
    public int getId() {
        return IndicatorType.QSTICK.getIndicatorId();
    }
}
