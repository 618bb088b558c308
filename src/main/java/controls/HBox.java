/*
 * Places children side by side with a 3-px gap after each one but the last, and lets the user drag
 * a gap to resize the two children next to it. MouseMoved and MousePressed find the gap under the
 * pointer by adding up child widths plus 3. A press records that gap in hit, each drag stores pos
 * and revalidates, and doLayout then hands off to layoutAdjust. Release clears hit, so the next
 * layout reverts to the default rule, where the first child takes whatever width the others leave.
 * No child is made narrower than 24 px.
 */
package controls;

import java.awt.Cursor;

public class HBox extends Control
{
	private static final long serialVersionUID = 1L;

	// drag sizers
	private int hit = -1;
	/**
	 * Latest drag x, read by layoutAdjust.
	 */
	private int pos = -1;

	@Override
	public void MouseDragged(int x, int y)
	{
		// Drags closer than 24 px to the left edge, or 27 px to the right edge, are ignored, and
		// pos keeps its last value.
		if (x < 24 || x >= getWidth() - 27) return;
		pos = x;
		revalidate();
	}

	@Override
	public void MouseMoved(int x, int y)
	{

		int n = getComponentCount();
		if ( n < 2 )
			return;

		int x2 = 0;
		for (int i = 0; i < n - 1; i++)
		{
			x2 += getComponent(i).getWidth();
			// Gap i follows child i. With widths 100 and 50, gap 0 covers x 100..102 and gap 1
			// covers x 153..155.
			if ( x >= x2 && x < x2+3 )
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
				return;
			}
			x2 += 3;
		}
		setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void MousePressed(int x, int y)
	{
		int n = getComponentCount();
		if ( n < 2 )
			return;

		int x2 = 0;
		for (int i = 0; i < n - 1; i++)
		{
			x2 += getComponent(i).getWidth();
			if ( x >= x2 && x < x2+3 )
			{
				// A press outside every gap leaves hit as it was, which is -1 after a release.
				hit = i;
				break;
			}
			x2 += 3;
		}
	}

	@Override
	public void MouseReleased(int x, int y)
	{
		hit = -1;
	}

	@Override
	public void doLayout()
	{
		int n = getComponentCount();
		if ( n < 1 )
			return;
		if ( n == 1 )
		{
			getComponent(0).setBounds(0, 0, getWidth(), getHeight());
			return;
		}

		// During a drag only the two children beside the grabbed gap move.
		if ( hit >= 0 )
		{
			layoutAdjust();
			return;
		}

		// n >= 2, first make the others at preferred size
		int w = 0;
		for (int i = 1; i < n; i++)
			w += width(i) + 3;

		// The first child gets whatever width is left after the others and their gaps.
		int last = getWidth() - w;
		int d = 0;
		// If under 24 px remain, each other child gives up d px, adding n-1 px per step. Example:
		// width 200, n 3, others 100 each gives w 206 and last -6. Fifteen steps then yield last
		// 24, d 15 and the others 85 wide.
		while (last < 24)
		{
			d++;
			last += n-1;
		}

		int x = 0;
		int h = getHeight();

		getComponent(0).setBounds(x, 0, (last), h);
		x += last + 3;

		for (int i = 1; i < n; i++)
		{
			w = width(i);
			getComponent(i).setBounds(x, 0, (w-d), h);
			x += w-d + 3;
		}

	}

	/**
	 * Uses the current width, falling back to the preferred width before the child has been laid
	 * out.
	 */
	private int width(int index)
	{
		int w = getComponent(index).getWidth();
		if (w == 0)
			w = getComponent(index).getPreferredSize().width;
		return w;
	}

	// hit, hit+1: manual adjustment
	private void layoutAdjust()
	{
		int x = pos;
		int x2 = 0;
		int x1 = 0;

		// x2 becomes the right edge of child hit: the sum of widths and gaps up to hit, less its
		// trailing gap. x1 is that child's left edge.
		for ( int i = 0; i <= hit; i++ )
			x2 += getComponent(i).getWidth() + 3;
		x2 -= 3;
		x1 = x2 - getComponent(hit).getWidth();

		// d is how far the gap moved; a positive d widens child hit and narrows child hit+1.
		int d = x - x2;

		int h = getHeight();
		int w = getComponent(hit).getWidth();
		int w2 = getComponent(hit+1).getWidth();

		// A move that would take either child under 24 px leaves both bounds unchanged.
		if ( w+d < 24 || w2-d < 24 )
			return;

		getComponent(hit).setBounds(x1, 0, w+d, h);
		getComponent(hit+1).setBounds(x2+3+d, 0, w2-d, h);
	}
}
