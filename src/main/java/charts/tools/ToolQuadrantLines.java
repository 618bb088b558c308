/*
 * Toolbar button that, once checked, handles mouse events on a chart area for placing quadrant
 * lines. A click on the button (execute) makes it the active tool through the M object from
 * ChartState. While it is checked, the cursor switches to the quadrant-lines cursor. A press, then
 * drags and a release, pass the pointer through mark1 and mark2, which map the x pixel to a time
 * slot on the shared x axis and then to a plot hit. On release p1 and p2 go back to -1 and M
 * switches back to the select tool, so each use covers one press-release gesture.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartToolButton;
import charts.LineStyles;

import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;

// warning not working is skeletal code
//
class ToolQuadrantLines extends ChartToolButton implements Tool {
	private static final long serialVersionUID = 1L;
	private ChartState state;
	/**
	 * p1 and p2 use -1 to mean "not set"; paintDecorations and mouseReleased test for negative
	 * values, not zero.
	 */
	private int p1, p2;

	protected ToolQuadrantLines(ChartState state) {
		super("Quadrant Lines");
		this.state = state;
		img = getImage("QuadrantLines.png");
		p1 = -1;
		p2 = -1;

	}

	protected void execute() {
		state.getM().setTool(this);
	}

	private void mkLines(ChartArea area, int x1, int x2) {
	}

	@Override
	public void paintDecorations(ChartArea area, Graphics2D g) {
		// Nothing is drawn unless both marks are set and the tool is still checked.
		if (p1 < 0 || p2 < 0 || !isChecked())
			return;

		mkLines(area, p1, p2);

		g.setColor(state.getM().getLineColor());
		int s = state.getM().getLineStyle();
		// The previous clip is saved so that limiting drawing to the plot rectangle does not carry
		// over into later painting on the same Graphics2D; it is restored before returning.
		Shape oi = g.getClip();
		g.setClip(area.getPlotR());
		g.setStroke(LineStyles.getStrokeStyle(s));

		g.setClip(oi);
	}

	@Override
	public void mouseEntered(ChartArea area, MouseEvent e) {
		mouseMoved(area, e);
	}

	@Override
	public void mouseMoved(ChartArea area, MouseEvent e) {
		if (isChecked()) {
			area.setCursor(ChartCursor.getCursor(ChartCursor.QLINES));
		} else {
			area.setCursor(Cursor.getDefaultCursor());
		}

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

	}

	@Override
	public void mousePressed(ChartArea area, MouseEvent e) {
		if (!isChecked())
			return;

		mark1(area, e.getX(), e.getY());
		// If the press set no first mark, control goes straight back to the select tool, so a
		// press that misses ends the gesture at once.
		if (p1 < 0)
			state.getM().setSelectTool();
	}

	@Override
	public void mouseReleased(ChartArea area, MouseEvent e) {
		if (!isChecked())
			return;

		mark2(area, e.getX(), e.getY());
		if (p1 >= 0 && p2 >= 0) {
			addNew(area);
		}

		// Marks are cleared whether or not a note was added, so the next gesture starts fresh.
		p1 = -1;
		p2 = -1;
		area.setCursor(Cursor.getDefaultCursor());
		state.getM().setSelectTool();
	}

	private void mark1(ChartArea area, int x, int y) {
		int v = state.getXAxis().xhit(x);
		// The code treats a time slot of zero or less as a miss on the x axis and takes no mark.
		if (v <= 0)
			return;
		// The pointer x is snapped to the pixel of the hit time slot before asking the area for a
		// plot hit, so marks line up with bars.
		int xt = state.getXAxis().getX4Time(v);
		int y1 = area.plotXHit(0, xt, y);
		if (y1 < 0) {
			return;
		}
	}

	private void mark2(ChartArea area, int x, int y) {
		int v = state.getXAxis().xhit(x);
		if (v <= 0)
			return;
		int xt = state.getXAxis().getX4Time(v);
		int y1 = area.plotXHit(0, xt, y);
		if (y1 < 0) {
			return;
		}
	}

	private void addNew(ChartArea area) {

	}

}
