/*
 * Base component that registers each instance as its own mouse, motion and wheel listener in the
 * constructor, so a subclass gets events just by overriding a handler; every handler here does
 * nothing.
 */
package charts;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;

/**
 * Listens to its own mouse, motion and wheel events; subclasses override the handlers they need.
 */
class ChartControl extends JComponent implements MouseListener, MouseMotionListener, MouseWheelListener {
	private static final long serialVersionUID = 1L;

	ChartControl() {
		setDoubleBuffered(true);
		// Adding this listener again elsewhere would deliver each event twice, since Swing keeps
		// duplicate listeners.
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent e) {}
	@Override
	public void mousePressed(MouseEvent e) {}
	@Override
	public void mouseReleased(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {}
	@Override
	public void mouseExited(MouseEvent e) {}
	@Override
	public void mouseDragged(MouseEvent e) {}
	@Override
	public void mouseMoved(MouseEvent e) {}
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {}
}
