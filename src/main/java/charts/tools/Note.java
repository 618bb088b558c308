package charts.tools;

import charts.ChartArea;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A generic note.
 */
public interface Note {
    /**
     * Get the chart area this note is in.
     *
     * @return the area
     */
    ChartArea getArea();

    /**
     * Return whether selected or not
     *
     * @return true if selected.
     */
    boolean isSelected();

    /**
     * Set the state of "selected"..
     *
     * @param selected true if selected.
     */
    void setSelected(boolean selected);

    /**
     * Set the comparing mode.
     *
     * @param comparing true if in comparing mode.
     */
    void setComparing(boolean comparing);

    /**
     * (re)draw this note.
     */
    void draw(ChartArea area, Graphics2D g);

    /**
     * Return a tooltip if we hit it.
     *
     * @param x the x coordinate of the mouse`.
     * @param y the y coordinate of the mouse`.
     * @return a tool tip string or null.
     */
    String getToolTip(int x, int y);

    /**
     * Tests if this note is being hit by the mouse event.
     *
     * @param x the x coordinate of the mouse`.
     * @param y the y coordinate of the mouse`.
     */
    boolean hit(int x, int y);

    /**
     * Set the color to the specified color
     *
     * @param color the new desired color.
     */
    void setColor(Color color);

    /**
     * Set the line style to the desired style.
     *
     * @param lineStyle the desired line style.
     */
    void setLineStyle(int lineStyle);

    /**
     * Note is selected.
     */
    void select(ChartArea area, int x, int y);

    /**
     * Drag selected note.
     */
    void drag(ChartArea area, int x, int y);
}
