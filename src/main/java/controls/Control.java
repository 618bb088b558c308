/*
 * Base for custom-drawn widgets. It listens to its own mouse events and turns them into simple
 * coordinate callbacks. Only the left button starts and ends a press, and drags are passed on only
 * while that press is active. Mouse exit goes to an optional hook, and motion is always passed on.
 */
package controls;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

abstract class Control extends JComponent implements MouseListener,MouseMotionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * True between a left-button press and its release; it gates drag callbacks.
	 */
	private boolean pressed = false;

	public Control()
	{
		super();
		setDoubleBuffered(true);
		addMouseListener(this);
		addMouseMotionListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		MouseExited();
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Other buttons are ignored, so right-clicks never set the pressed state or reach
		// MousePressed.
		if( e.getButton() == MouseEvent.BUTTON1 )
		{
			pressed = true;
			MousePressed(e.getX(),e.getY());
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		if( e.getButton() == MouseEvent.BUTTON1 )
		{
			pressed = false;
			MouseReleased(e.getX(),e.getY());
		}
	}

	@Override
	public void mouseDragged(MouseEvent e)
	{
		if( pressed )
			MouseDragged(e.getX(),e.getY());
	}

	@Override
	public void mouseMoved(MouseEvent e)
	{
		MouseMoved(e.getX(),e.getY());
	}

	public abstract void MousePressed(int x,int y);
	public abstract void MouseReleased(int x,int y);
	public abstract void MouseMoved(int x,int y);
	public abstract void MouseDragged(int x,int y);

	/**
	 * Empty by default; subclasses override it to react when the pointer leaves.
	 */
	public void MouseExited()
	{
	}
}
