package charts.tools;

import charts.ChartArea;
import charts.ChartConstants;
import charts.ChartState;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * The drawing Tool Manager.
 */
public class M {
    /**
     * Current state.
     */
    private ChartState state;
    /**
     * Cross hairs.
     */
    private Point xpt;
    private ChartArea hitArea;
    /**
     * Line Style
     */
    private int lineStyle;
    private Color lineColor = Color.black;

    //
    //  Tools
    //
    private ToolSelect toolSelect;
    private ToolDelete toolDelete;
    private Tool tool;

    //
    //  Notes
    //
    private Notes notes;

    /**
     * Create a new Instance
     *
     * @param state the chart state
     */
    public M(ChartState state) {
	this.state = state;
	toolSelect = new ToolSelect(state);
	toolDelete = new ToolDelete(this);
	// Starts with the select tool checked.
	tool = toolSelect;
	notes = new Notes();
    }

    /**
     * Add a new note.
     *
     * @param note the note to be added.
     */
    void addNote(Note note) {
	notes.addNote(note);
	// Panels are refreshed after each change to the notes.
	state.getChart().refreshPanels();
    }

    /**
     * Remove a note.
     *
     * @param note the note to be removed.
     */
    void removeNote(Note note) {
	notes.removeNote(note);
	state.getChart().refreshPanels();
    }

    /**
     * Returns the Notes associated with this state.
     *
     * @return the Notes object
     */
    public Notes getNotes() {
	return notes;
    }

    /**
     * Return select tool.
     *
     * @return the select tool.
     */
    public ToolSelect getToolSelect() {
	return toolSelect;
    }

    /**
     * Return delete tool.
     *
     * @return the delete tool.
     */
    public ToolDelete getToolDelete() {
	return toolDelete;
    }

    void enableDelete() {
	toolDelete.setEnabled(true);
    }

    void disableDelete() {
	toolDelete.setEnabled(false);
    }
    /**
     * Set the current tool.
     *
     * @param tool the tool to be set
     */
    public void setTool(Tool tool) {
	// Returns early on the same tool. Otherwise it would be unchecked and rechecked, and ToolAPF's
	// setChecked drops points already marked.
	if (this.tool == tool) {
	    return;
	}
	this.tool.setChecked(false);
	this.tool = tool;
	this.tool.setChecked(true);
    }

    /**
     * Set select tool.
     */
    void setSelectTool() {
	setTool(toolSelect);
    }

    /**
     * Add tool buttons to the tool bar.
     *
     * @param toolBar the tool bar to add to.
     */
    void addToolStrips(ToolBar toolBar) {
	toolBar.addToolStrip(mkTrendLines());
	toolBar.addToolStrip(mkFibStudies());
	toolBar.addToolStrip(mkDataStudies());
    }

    /**
     * Create a tool strip containing trend line drawing buttons.
     *
     * @return the newly created tool strip.
     */
    private ToolStrip mkTrendLines() {
	ToolStrip ts = new ToolStrip();
	ts.add(new ToolHorizontalLine(state));
	ts.add(new ToolVerticalLine(state));
	ts.add(new ToolTrendLine(state));
	ts.add(new ToolExtendedTrendLine(state));
	ts.add(new ToolAPF(state));
	return ts;
    }

    /**
     * Create a tool strip containing Fibonacci Studies.
     *
     * @return the newly created tool strip.
     */
    private ToolStrip mkFibStudies() {
	ToolStrip ts = new ToolStrip();
	ts.add(new ToolFibArc(state));
	ts.add(new ToolFibFan(state));
	ts.add(new ToolFibRtr(state));
	ts.add(new ToolFibTZ(state));
	return ts;
    }

    /**
     * Create a tool strip containing data studies.
     *
     * @return the newly created tool strip.
     */
    private ToolStrip mkDataStudies() {
	ToolStrip ts = new ToolStrip();
	ts.add(new ToolQuadrantLines(state));
	ts.add(new ToolFibFan(state));
	ts.add(new ToolFibRtr(state));
	ts.add(new ToolFibTZ(state));
	return ts;
    }

    /**
     * Paint cross-hairs and notes.
     *
     * @param area the chart area to paint on.
     * @param g the graphics context to paint to.
     */
    public void paintDecorations(ChartArea area, Graphics2D g) {
	int w = area.getWidth();
	int h = area.getHeight();
	if (xpt != null) {
	    // The horizontal hair is drawn only in the area holding the mouse and stops short of the y
	    // axis. The vertical hair is drawn in every area so panels line up.
	    if (hitArea == area) {
		g.drawLine(0, xpt.y, w-ChartConstants.YAxisWidth, xpt.y);
	    }
	    g.drawLine(xpt.x, 0, xpt.x, h);
	}
	// Tool decorations are painted after the notes, so they sit on top.
	notes.draw(area, g);
	tool.paintDecorations(area, g);
    }

    /**
     * Track mouse movement.
     *
     * @param area the chart area the mouse is enterning.
     * @param e the mouse event.
     */
    public void mouseEntered(ChartArea area, MouseEvent e) {
	mouseMoved(area, e);
	tool.mouseEntered(area, e);
    }

    /**
     * Track mouse movement.
     *
     * @param area the chart area the mouse is moving in.
     * @param e the mouse event.
     */
    public void mouseMoved(ChartArea area, MouseEvent e) {
	// Redraw when a crosshair was showing, so it is erased once the mouse leaves the plot.
	boolean redraw = xpt != null;
	xpt = null;
	hitArea = null;
	Rectangle plotR = area.getPlotR();
	// The crosshair is shown only when enabled and the mouse is inside the plot rectangle.
	if (state.isCrossHair() && plotR.contains(e.getX(), e.getY())) {
	    xpt = new Point(e.getX(), e.getY());
	    hitArea = area;
	    redraw = true;
	}
	if (redraw) {
	    state.getChart().refreshPanels();
	}
	tool.mouseMoved(area, e);
    }

    /**
     * Track mouse movement.
     *
     * @param area the chart area the mouse is exiting.
     * @param e the mouse event.
     */
    public void mouseExited(ChartArea area, MouseEvent e) {
	if (xpt != null) {
	    xpt = null;
	    hitArea = null;
	    state.getChart().refreshPanels();
	}
	tool.mouseExited(area, e);
    }

    /**
     * Track mouse movement.
     *
     * @param area the chart area the mouse is dragged in.
     * @param e the mouse event.
     */
    public void mouseDragged(ChartArea area, MouseEvent e) {
	tool.mouseDragged(area, e);
    }

    /**
     * Track mouse clicks.
     *
     * @param area the chart area the mouse is clicked in.
     * @param e the mouse event.
     */
    public void mouseClicked(ChartArea area, MouseEvent e) {
	tool.mouseClicked(area, e);
    }

    /**
     * mouse buttons pressed.
     *
     * @param area the chart area the mouse button is pressed.
     * @param e the mouse event.
     */
    public void mousePressed(ChartArea area, MouseEvent e) {
	tool.mousePressed(area, e);
    }

    /**
     * mouse buttons released.
     *
     * @param area the chart area the mouse button is released.
     * @param e the mouse event.
     */
    public void mouseReleased(ChartArea area, MouseEvent e) {
	tool.mouseReleased(area, e);
    }

    /**
     * Called when delete key is pressed.
     */
    public void onDeleteKeyPress() {
	toolDelete.onDeleteKeyPress();
    }

    /**
     * Set default line style.
     *
     * @param lineStyle the desired line style.
     */
    public void setLineStyle(int lineStyle) {
	this.lineStyle = lineStyle;
	// The select tool also gets the new style.
	toolSelect.changeLineStyle(lineStyle);
    }

    /**
     * Get default line style.
     *
     * @return the current line style.
     */
    public int getLineStyle() {
	return lineStyle;
    }

    /**
     * Set default line color.
     *
     * @param lineColor the default line color.
     */
    public void setLineColor(Color lineColor) {
	this.lineColor = lineColor;
	// The select tool also gets the new color.
	toolSelect.changeColor(lineColor);
    }

    /**
     * Get default line color.
     *
     * @return the current line color.
     */
    public Color getLineColor() {
	return lineColor;
    }
}
