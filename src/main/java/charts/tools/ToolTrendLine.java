/*
 * Toolbar tool for drawing a trend line between two points of one plot in a chart area, and the
 * base for derived line tools through createTrendLine. While it is checked, a press calls mark1,
 * which snaps the pointer to a time slot, finds the plot hit and records the start time, value and
 * pixel point. Drags and the release call mark2 for the end point on that same plot and repaint,
 * so paintDecorations shows a rubber-band line. On release, if both points exist, addNew builds a
 * TrendLine note holding prices, gives it M's current color and line style and adds it to the
 * area. The marks then reset and M returns to the select tool.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartToolButton;
import charts.LineStyles;
import charts.Plots;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;

class ToolTrendLine extends ChartToolButton implements Tool {
	private static final long serialVersionUID = 1L;
	private ChartState state;
	/**
	 * Pixel points of the line being drawn, where null means not yet marked; time1/time2 and v1/v2
	 * hold the same ends as time slots and axis values.
	 */
	private Point p1, p2;
	private int time1, time2;
	private double v1, v2;
	/**
	 * Index of the plot hit by the first mark; mark2 does nothing while it is negative.
	 */
	private int hitplot=-1;

	protected ToolTrendLine(ChartState state) {
		this(state, "Trend Line");
	}
	
	protected ToolTrendLine(ChartState state, String toolTip) {
		this(state , toolTip, "2.png");
	}
	
	/**
	 * The other constructors pass down to this one, letting a subclass supply its own tooltip and
	 * icon.
	 */
	protected ToolTrendLine(ChartState state, String toolTip, String image) {
		super(toolTip);
		this.state = state;
		img = getImage(image);		
		p1 = null;
		p2 = null;
	}

	protected void execute() {
		state.getM().setTool(this);
	}
	
	@Override
	public void paintDecorations(ChartArea area, Graphics2D g) {
		if (p1==null || p2==null || !isChecked()) 
			return;
		
		g.setColor(state.getM().getLineColor());
		g.setStroke(LineStyles.getStrokeStyle(state.getM().getLineStyle()));
		g.drawLine(p1.x, p1.y, p2.x, p2.y);
	}

	@Override
	public void mouseEntered(ChartArea area, MouseEvent e) {
		mouseMoved(area, e);
	}

	@Override
	public void mouseMoved(ChartArea area, MouseEvent e) {
		if (isChecked()) 
			area.setCursor(ChartCursor.getCursor(ChartCursor.LINE));
		else 
			area.setCursor(Cursor.getDefaultCursor());
		
	}

	@Override
	public void mouseExited(ChartArea area, MouseEvent e) {
		area.setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseDragged(ChartArea area, MouseEvent e) {
		if (!isChecked()) 
			return;
		
		mark2(area, e.getX(), e.getY());
		area.repaint();
	}

	@Override
	public void mouseClicked(ChartArea area, MouseEvent e) {
		System.out.println("clicked");
	}

	@Override
	public void mousePressed(ChartArea area, MouseEvent e) {
		if (isChecked()) {
			mark1(area, e.getX(),e.getY());
			// A press that misses every plot leaves p1 null and hands control back to the select
			// tool.
			if (p1==null)
				state.getM().setSelectTool();
		}
	}

	@Override
	public void mouseReleased(ChartArea area, MouseEvent e) {
		if (isChecked()) {
			mark2(area, e.getX(), e.getY());
			if (p1!=null && p2!=null) {
				addNew(area);
			}
			
			p1=null;
			p2=null;
			area.setCursor(Cursor.getDefaultCursor());
			state.getM().setSelectTool();
		}
	}

	private void mark1(ChartArea area, int x, int y) {
		int v=state.getXAxis().xhit(x);
		if (v<=0)
			return;	
		
		int xt=state.getXAxis().getX4Time(v);
		// This call takes no plot index; the plot found here then fixes the plot that mark2
		// searches.
		int y1=area.plotXHit(xt, y);
		if (y1<0) {
			return;
		}
		hitplot=area.plotHit(xt, y1);
		time1=v;
		// v1 is read from the area's y axis, so in comparison mode it is a percentage, not a
		// price; addNew converts it.
		v1=area.getYAxis().rgetY(y1);
		p1=new Point(xt, y1);
	}
	
	private void mark2(ChartArea area, int x, int y) {
		int v=state.getXAxis().xhit(x);
		// The end point is taken only once a start plot exists, and only within that same plot.
		if (v<=0 || hitplot<0)
			return;	
		int xt=state.getXAxis().getX4Time(v);
		int y1=area.plotXHit(hitplot, xt, y);
		if (y1<0) {
			return;
		}
		time2=v;
		v2=area.getYAxis().rgetY(y1);
		p2=new Point(xt, y1);
	}
	
	private void addNew(ChartArea area) {
		if (p1==null || p2==null)
			return;

		Plots plots=area.getPlots();
		double b=plots.basePrice();
		// In comparison mode axis values are percent changes from the base price and are turned
		// back into prices; for example base 50 and v1 = 10 give 50*(1+10/100) = 55.
		if (plots.isComparing()) {
			v1=b*(1+v1/100);
			v2=b*(1+v2/100);
		}
		TrendLine t=createTrendLine(area, b);
		M m=state.getM();
		t.setColor(m.getLineColor());
		t.setLineStyle(m.getLineStyle());
		area.addNote(t);
	}
	
	// template for derived line
	protected TrendLine createTrendLine(ChartArea area, double b) {
		// The values passed are prices at this point, because addNew converts them before calling.
		return new TrendLine(state, area, time1,v1,time2,v2,b);
	}
	
}
