/*
 * Tool that places a vertical line note at a chosen time. While it is checked, moving the pointer
 * stores its x pixel in the field y, set to -1 outside the plot rectangle or when the pointer
 * leaves, and refreshes the panels so paintDecorations can draw a full-height preview line. A
 * click snaps that x to a time slot on the shared axis and adds a VerticalLine with M's current
 * color and style to M's chart-wide notes. It then returns to the select tool.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartState;
import charts.ChartToolButton;
import charts.LineStyles;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

// time dependent, must be in plot and selected


class ToolVerticalLine extends ChartToolButton implements Tool {
	private static final long serialVersionUID = 1L;
	private ChartState state;
	/**
	 * Holds the pointer's x pixel for the preview line; -1 means no preview.
	 */
	private int y;

	protected ToolVerticalLine(ChartState state) {
		super("Vertical Line");
		this.state = state;
		img = getImage("VerticalLine.png");
		y=-1;
	}

	protected void execute() {
		state.getM().setTool(this);
	}

	@Override
	public void paintDecorations(ChartArea area, Graphics2D g) {
		if (y<0 || !isChecked())
			return;
		int h=area.getHeight();
		g.setColor(state.getM().getLineColor());
		g.setStroke(LineStyles.getStrokeStyle(state.getM().getLineStyle()));
		g.drawLine(y, 0, y, h);
		
	}

	@Override
	public void mouseEntered(ChartArea area, MouseEvent e) {
		mouseMoved(area, e);
	}

	@Override
	public void mouseMoved(ChartArea area, MouseEvent e) {
		if (!isChecked())
			return;
		
		state.getChart().refreshPanels();
		y=e.getX();
		
		// Only positions inside the plot rectangle show a preview.
		if (!area.getPlotR().contains(y,e.getY()))
			y=-1;	

	}

	@Override
	public void mouseExited(ChartArea area, MouseEvent e) {
		if (!isChecked())
			return;
		state.getChart().refreshPanels();
		y=-1;
	}

	@Override
	public void mouseDragged(ChartArea area, MouseEvent e) {
	}

	@Override
	public void mouseClicked(ChartArea area, MouseEvent e) {
		if (isChecked()) {
			addNew(area, e.getX());
			state.getM().setSelectTool();
		}
	}

	@Override
	public void mousePressed(ChartArea area, MouseEvent e) {
	}

	@Override
	public void mouseReleased(ChartArea area, MouseEvent e) {
	}
	
	private void addNew(ChartArea area, int x) {
		int v=state.getXAxis().xhit(x);
		// A click off any time slot adds nothing but still refreshes the panels; mouseClicked
		// still returns to the select tool afterwards.
		if (v<=0) {
			state.getChart().refreshPanels();
			return;
		}	

		VerticalLine vl=new VerticalLine(state, v);
		M m=state.getM();
		
		vl.setColor(m.getLineColor());
		vl.setLineStyle(m.getLineStyle());
		// Added to M rather than to the area, matching the null area VerticalLine passes to its
		// superclass.
		m.addNote(vl);
	}
}
