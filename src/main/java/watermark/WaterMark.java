/*
 * Base watermark that keeps the chart state for subclasses; both draw methods paint nothing unless
 * a subclass overrides them.
 */
package watermark;

import charts.ChartState;

import java.awt.Color;
import java.awt.Graphics2D;

public class WaterMark {

	protected ChartState state;
	
	public WaterMark(ChartState new_state) {
		this.state=new_state;
	}

	public void draw(Graphics2D parent,int width,int height) {
	}
	
	public void draw(Graphics2D parent,int width,int height,Color color) {
	}
	
	
}
