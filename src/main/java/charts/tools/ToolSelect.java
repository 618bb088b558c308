/*
 * Default toolbar mode, checked at construction, that lets the user pick an existing note, drag
 * it, recolor it, restyle it or delete it. A press looks for a note under the pointer, first among
 * the notes of the clicked ChartArea and then among the chart-wide notes kept by M. The note it
 * finds becomes the one selected note held in this object, and M's delete action is enabled. Drags
 * and the change methods act on that note and then refresh all chart panels. Unchecking the button
 * or pressing on empty space clears the selection.
 */
package charts.tools;

import charts.ChartArea;
import charts.ChartCursor;
import charts.ChartState;
import charts.ChartToolButton;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

// Select an existing note;  "selected" pointer is locally saved

class ToolSelect extends ChartToolButton implements Tool {
	private static final long serialVersionUID = 1L;
	private ChartState state;
	private Note selected =null;

	protected ToolSelect(ChartState state) {
		super("Select Mode");
		this.state = state;
		img = getImage("CursorTool.png");
		// Starts checked so the chart opens in select mode.
		checked=true;
	}

	public void setChecked(boolean checked) {
		super.setChecked(checked);

		// Leaving select mode removes the highlight from the selected note, so no note stays
		// highlighted while another tool is active.
		if (!checked && selected!=null) {
			selected.setSelected(false);
			selected=null;
			state.getChart().refreshPanels();
		}
	}

	protected void execute() {
		state.getM().setTool(this);
	}
	
	void deleteNote() {
		if (selected==null)
			return;
		
		ChartArea area=selected.getArea();
		
		// A note whose area is null is treated as chart-wide and removed through M; otherwise its
		// own area removes it.
		if (area==null) 
			state.getM().removeNote(selected);
		else
			area.removeNote(selected);
		
		// The reference is dropped after removal so later drags or style changes cannot reach the
		// removed note.
		selected=null;
	}

	@Override
	public void paintDecorations(ChartArea area, Graphics2D g) {
	
	}

	@Override
	public void mouseEntered(ChartArea area, MouseEvent e) {
		mouseMoved(area, e);
	}

	@Override
	public void mouseMoved(ChartArea area, MouseEvent e) {
		Note n = hit(area, e);
		if (n!=null) 
			area.setCursor(ChartCursor.getCursor(ChartCursor.HIT));
		else 
			area.setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseExited(ChartArea area, MouseEvent e) {

	}

	@Override
	public void mouseDragged(ChartArea area, MouseEvent e) {
		// Dragging moves only the note chosen by the last press; how the note responds to the
		// position is up to the note.
		if (selected!=null) {
			selected.drag(area, e.getX(), e.getY());
			state.getChart().refreshPanels();
		}
	}

	@Override
	public void mouseClicked(ChartArea area, MouseEvent e) {

	}

	@Override
	public void mousePressed(ChartArea area, MouseEvent e) {
		Note n = hit(area, e);
		// Pressing on empty space deselects the note and disables delete; with nothing selected it
		// does nothing.
		if (n==null) {
			if (selected!=null) {
				selected.setSelected(false);
				state.getM().disableDelete();
				state.getChart().refreshPanels();
				selected=null;
			}
			return;
		}
		// Only one note is highlighted at a time: the old one is unselected before the new one
		// takes its place.
		if (selected!=null) 
			selected.setSelected(false);
		selected=n;
		state.getM().enableDelete();
		n.setSelected(true);
		// Lets the note record where the press landed; for a TrendLine this decides whether a
		// later drag moves one end or the whole line.
		n.select(area, e.getX(), e.getY());
		state.getChart().refreshPanels();
	}

	@Override
	public void mouseReleased(ChartArea area, MouseEvent e) {

	}
	
	//find a note or null, first in plot, then chart
	private Note hit(ChartArea area, MouseEvent e) {
		Note n = area.hitNote(e);
		if (n==null)
			n=state.getM().getNotes().hit(e);
		return n;
	}
	
	void changeColor(Color c) {
		if (selected!=null) {
			selected.setColor(c);
			state.getChart().refreshPanels();
		}
	}
	
	void changeLineStyle(int style) {
		if (selected!=null) {
			selected.setLineStyle(style);
			state.getChart().refreshPanels();
		}
	}
}
