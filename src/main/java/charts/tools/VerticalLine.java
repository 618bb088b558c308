/*
 * Chart-wide note for a vertical line at one time slot, created with no area. draw maps the slot
 * to a pixel on the shared x axis and draws across the full height of whichever area paints it,
 * with a handle at mid-height when selected. hit and getToolTip accept a pointer within 1 pixel,
 * and drag moves the line by snapping the pointer x to a time slot.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartState;
import charts.ChartTime;
import charts.LineStyles;

import java.awt.Graphics2D;

class VerticalLine extends AbstractNote {
	private ChartState state;
	/**
	 * A time slot on the shared x axis, not a pixel.
	 */
	private int value;

	VerticalLine(ChartState state, int value) {
		super(null);
		this.state = state;
		this.value = value;
	}

	@Override
	public void draw(ChartArea area, Graphics2D g) {
		int x=state.getXAxis().getX4Time(value);
		g.setColor(color);
		g.setStroke(LineStyles.getStrokeStyle(lineStyle));
		int h=area.getHeight();
		g.drawLine(x, 0, x, h);
		
		if (selected) 
			drawSelection(g, x, h/2);
	}

	@Override
	public String getToolTip(int xt, int yt) {
		int x=state.getXAxis().getX4Time(value)-xt;
		if (x>-2 && x<2) {
			String tv="Vertical Line";
			tv+= "#Date: "+ChartTime.dateString(value);
			return tv;
		}		
		return null;
	}

	@Override
	public boolean hit(int xt, int yt) {
		int x=state.getXAxis().getX4Time(value)-xt;
		if (x>-2 && x<2)
			return true;
		return false;
	}

	@Override
	public void select(ChartArea area, int x, int y) {}

	@Override
	public void drag(ChartArea area, int x, int y) {
		// select keeps no state, so a drag always follows the pointer directly.
		value=state.getXAxis().xhit(x);	
	}
}
