/*
 * Placeholder plot with an empty name, a 14-bar period and a -0.0 reference level; compute()
 * produces no values and getId() reports the DMS type.
 */
package charts.plots;

import charts.ChartState;

public class DirectionalMovementSystem extends SP {
	
	public DirectionalMovementSystem(ChartState state) {
		super(state);
        hr = new float[]{
                -0.0f
            };
        names = new String[] {""};
        name = names[0];
        period = 14;
	}

	@Override
	public void compute() {
		// nothing to compute for this plot
	}
	
	//****************************************************************
	//	PLOT ID
	//****************************************************************
	
	public int getId(){
		return IndicatorType.DMS.getIndicatorId();
	}

}
