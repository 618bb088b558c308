package charts.tools;

import charts.ChartArea;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

/**
 * Manage notes.
 */
public class Notes {
    /**
     * List of all notes.
     */
    private Note notes[] = new Note[0];
    /**
     * Whether in comparing mode or not.
     */
    private boolean comparing = false;

    /**
     * Adds a new note.
     *
     * @param note the note to be added.
     */
    public void addNote(Note note) {
	int n = notes.length;
	// The array is rebuilt one larger on every add.
	Note np[] = new Note[n+1];
	for (int i=0; i<n; i++) {
	    np[i] = notes[i];
	}
	np[n] = note;
	notes = np;
	// A new note takes the current comparing mode.
	note.setComparing(comparing);
    }

    /**
     * Remove a note.
     *
     * @param note the note to be removed.
     */
    public void removeNote(Note note) {
	boolean found = false;
	int n = notes.length;
	for (int i=0; i<n; i++) {
	    // Matches by reference. A note that is not present leaves the list unchanged.
	    if (notes[i] == note) {
		found = true;
		break;
	    }
	}
	if (!found) {
	    return;
	}

	Note np[] = new Note[n-1];
	int j=0;
	for (int i=0; i<n; i++) {
	    if (notes[i] != note) {
		np[j++] = notes[i];
	    }
	}
	notes = np;
    }

    /**
     * Set comparing mode.
     *
     * @param comparing true if in comparing mode.
     */
    public void setComparing(boolean comparing) {
	this.comparing = comparing;
	for (int i=0; i<notes.length; i++) {
	    notes[i].setComparing(comparing);
	}
    }

    /**
     * Draw all notes.
     *
     * @param g the graphics context.
     */
    public void draw(ChartArea area, Graphics2D g) {
        for (int i=0; i<notes.length; i++) {
	    notes[i].draw(area, g);
        }
    }

    /**
     * Return a tool tip.
     */
    public String toolText(MouseEvent e) {
	int n = notes.length;
	String tv;
        for (int i=0; i<n; i++) {
	    tv = notes[i].getToolTip(e.getX(), e.getY());
	    // The first note, in insertion order, that returns a tip wins.
	    if (tv != null) {
		return tv;
	    }
        }
	return null;
    }

    /**
     * Returns the first note hit by the mouse event, or null.
     */
    public Note hit(MouseEvent e) {
	int n = notes.length;
        for (int i=0; i<n; i++) {
	    Note note = notes[i];
	    if (note.hit(e.getX(), e.getY())) {
		return note;
	    }
        }
	return null;
    }
}
