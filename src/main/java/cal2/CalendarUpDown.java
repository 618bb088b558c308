/*
 * Draws a grey caption bar with a left and a right arrow, and fires an ActionEvent with command
 * "-" or "+" when a click lands on one of them. The arrow hit rectangles are recomputed in every
 * paint from the current width and caption height, so a click before the first paint hits neither.
 */
package cal2;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.GeneralPath;

import javax.swing.JComponent;

class CalendarUpDown extends JComponent
	implements MouseListener
	{
	private static final long serialVersionUID = 1L;

	private Font font = new Font("Dialog", java.awt.Font.BOLD, 11);

	private int boxa;
	private int boxh;
	private String caption = "";

	private Rectangle left = new Rectangle();
	private Rectangle right = new Rectangle();

	private ActionListener subscribers;

	public CalendarUpDown()
		{
		boxa = getFontMetrics(font).getAscent();
		boxh = getFontMetrics(font).getHeight();
		addMouseListener(this);
		}

	synchronized void addActionListener(ActionListener l)
		{
		subscribers = AWTEventMulticaster.add(subscribers, l);
		}

	private void fireEvent(String cmd)
		{
		if (subscribers == null)
			return;
		ActionEvent e = new ActionEvent(this, 0, cmd);
		subscribers.actionPerformed(e);
		}

	public void setCaption(String t)
		{
		caption = t;
		repaint();
		}

	@Override
	protected void paintComponent(Graphics g)
		{
		int w = getWidth();
		int h = getHeight();

		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);

		g.setColor(Color.LIGHT_GRAY);
		// The caption band is one text line high, centred vertically, with a 4-pixel margin on
		// each side.
		int y = (h - boxh) / 2;
		g.fillRect(4, y, w-8, boxh);

		g.setFont(font);
		int sw = g.getFontMetrics().stringWidth(caption);
		int x = (w - sw) / 2;
		g.setColor(Color.black);
		g.drawString(caption, x, y + boxa);

		// Centres the 11-pixel-high arrow boxes within the caption band.
		y += (boxh - 11) / 2;
		left.x = 6;
		left.y = y;
		left.width = 5;
		left.height = 11;

		// The right arrow sits 12 pixels from the right edge; at width 149 that is x = 137.
		right.x = w - 6 - 6;
		right.y = y;
		right.width = 5;
		right.height = 11;

		drawArrows(g);
		}

	private void drawArrows(Graphics g)
		{
		Graphics2D g2 = (Graphics2D) g;

		GeneralPath p1 = new GeneralPath();
		// Left arrow: the tip at mid-height on the left, the base 5 pixels to the right spanning
		// 10 pixels.
		p1.moveTo(left.x, left.y + 5);
		p1.lineTo(left.x + 5, left.y);
		p1.lineTo(left.x + 5, left.y + 10);

		GeneralPath p2 = new GeneralPath();
		// The right arrow mirrors it, with the base on the left and the tip 5 pixels to the right.
		p2.moveTo(right.x, right.y + 10);
		p2.lineTo(right.x, right.y);
		p2.lineTo(right.x + 5, right.y + 5);

		g2.setColor(Color.black);
		g2.fill(p1);
		g2.fill(p2);
		}

	@Override
	public void mouseClicked(MouseEvent e)
		{
		if (left.contains(e.getPoint()))
			fireEvent("-");
		if (right.contains(e.getPoint()))
			fireEvent("+");
		}

	@Override
	public void mouseEntered(MouseEvent e)
		{
		}

	@Override
	public void mouseExited(MouseEvent e)
		{
		}

	@Override
	public void mousePressed(MouseEvent e)
		{
		}

	@Override
	public void mouseReleased(MouseEvent e)
		{
		}

	}
