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

class ToolAPF extends ChartToolButton implements Tool {
    private static final long serialVersionUID = 1L;
    private ChartState state;
    private Point[] pt = new Point[3];
    private int[] time = new int[3];
    private double[] val = new double[3];
    /**
     * Number of points marked so far, 0 to 3; indexes time, val and pt.
     */
    private int npt = 0;

    protected ToolAPF(ChartState state) {
	super("Andrew's Pitchfork");
	this.state = state;
	this.img = getImage("AndrewsPitchFork.png");
    }

    /**
     * Set or clear checked.
     *
     * @param checked tru to set the checkbox true.
     */
    public void setChecked(boolean checked) {
	super.setChecked(checked);
	// Checking or unchecking discards a partly placed pitchfork.
	npt = 0;
    }

    /**
     * Set this tool to the current tool.
     */
    protected void execute() {
	state.getM().setTool(this);
    }

    /**
     * Paint the points marked so far.
     *
     * @param area the chart area to paint on.
     * @param g the graphics context to paint to.
     */
    public void paintDecorations(ChartArea area, Graphics2D g) {
	if (isChecked() == false) {
	    return;
	}
	g.setColor(state.getM().getLineColor());
	// Marked points are drawn as 14 px crosses in style 0.
	g.setStroke(LineStyles.getStrokeStyle(0));
	for (int i=0; i<npt; i++) {
	    g.drawLine(pt[i].x - 7, pt[i].y, pt[i].x + 7, pt[i].y);
	    g.drawLine(pt[i].x, pt[i].y - 7, pt[i].x, pt[i].y + 7);
	}
    }

    /**
     * Called when the mouse enters the chart area.
     */
    public void mouseEntered(ChartArea area, MouseEvent e) {
	mouseMoved(area, e);
    }

    /**
     * Called when the mouse moves in the chart area.
     */
    public void mouseMoved(ChartArea area, MouseEvent e) {
	if (isChecked()) {
	    area.setCursor(ChartCursor.getCursor(ChartCursor.APF));
	} else {
	    area.setCursor(Cursor.getDefaultCursor());
	}
    }

    /**
     * Called when the mouse exits the chart area.
     */
    public void mouseExited(ChartArea area, MouseEvent e) {
	area.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Called when the mouse is dragged in the chart area.
     */
    public void mouseDragged(ChartArea area, MouseEvent e) {
    }

    /**
     * Called when the mouse has been clicked in the chart area.
     */
    public void mouseClicked(ChartArea area, MouseEvent e) {
    }

    /**
     * Called when the mouse has been pressed in the chart area.
     */
    public void mousePressed(ChartArea area, MouseEvent e) {
    }

    /**
     * Called when the mouse has been released in the chart area.
     */
    public void mouseReleased(ChartArea area, MouseEvent e) {
	// Points are marked on release. The third point creates the note, then the select tool takes
	// over.
	if (isChecked()) {
	    mark(area, e.getX(), e.getY());
	    if (npt < 3) {
		// Repaint so the new marker shows.
		area.repaint();
		return;
	    }
	    addNew(area);
	    npt = 0;
	    area.setCursor(Cursor.getDefaultCursor());
	    state.getM().setSelectTool();
	}
    }

    private void mark(ChartArea area, int x, int y) {
	int v = state.getXAxis().xhit(x);
	// A release off data, or where plotXHit returns a negative y, is ignored and does not count as
	// a point.
	if (v <= 0) {
	    return;
	}
	// The point snaps to the bar's x.
	int xt = state.getXAxis().getX4Time(v);
	int y1 = area.plotXHit(0, xt, y);
	if (y1 < 0) {
	    return;
	}
	time[npt] = v;
	val[npt] = area.getYAxis().rgetY(y1);
	pt[npt] = new Point(xt, y1);
	npt++;
    }

    private void addNew(ChartArea area) {
	if (npt >= 3) {
	    Plots plots = area.getPlots();
	    double b = plots.basePrice();
	    // In comparing mode the values are percents and are turned back into prices. With b=50, 10
	    // gives 55.
	    if (plots.isComparing()) {
		for (int i=0; i<npt; i++) {
		    val[i] = b*(1+(val[i]/100));
		}
	    }
	    AndrewsPitchfork pitchfork = new AndrewsPitchfork(state, area, time, val, b);
	    M manager = state.getM();
	    pitchfork.setColor(manager.getLineColor());
	    pitchfork.setLineStyle(manager.getLineStyle());
	    area.addNote(pitchfork);
	}
    }
}
