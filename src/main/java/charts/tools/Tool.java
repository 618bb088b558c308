/*
 * Declares what a drawing tool must handle: M routes each chart-area mouse event, and a paint pass
 * run after all notes are drawn, to its single current tool.
 */
package charts.tools;

import charts.ChartArea;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public interface Tool {
    void paintDecorations(ChartArea area, Graphics2D g);
    void mouseEntered(ChartArea area, MouseEvent e);
    void mouseMoved(ChartArea area, MouseEvent e);
    void mouseExited(ChartArea area, MouseEvent e);
    void mouseDragged(ChartArea area, MouseEvent e);
    void mouseClicked(ChartArea area, MouseEvent e);
    void mousePressed(ChartArea area, MouseEvent e);
    void mouseReleased(ChartArea area, MouseEvent e);
    /**
     * M.setTool passes false to the outgoing tool and true to the incoming one; ToolAPF uses
     * either call to discard points it has marked so far.
     */
    void setChecked(boolean checked);
}
