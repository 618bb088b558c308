/*
 * Shows a 300 by 72 box holding a caption and a striped bar that slides along. A background thread
 * is started in addNotify and retired by removeNotify. Roughly every 30 ms it redraws an
 * off-screen image and asks for a repaint, while paintComponent only copies that image. report
 * replaces the caption, and the next frame picks it up.
 */
package controls;

import app.Trades.Fonts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ProgressPanel extends JPanel implements Runnable
{
	private static final long serialVersionUID = 1L;
	private String caption = "Caption";
	private Rectangle cr = new Rectangle(0, 0, 0, 0);
	private int xr = 0;
	private BufferedImage buffer;
	/**
	 * Written on the thread that adds or removes the panel and read by the animation thread, hence
	 * volatile.
	 */
	private volatile boolean stop = false;
	private volatile Thread animator;

	public ProgressPanel()
	{
		mk();
		setOpaque(true);
	}

	private void mk()
	{
		// The panel shows a white image until the first animation frame is drawn.
		buffer = new BufferedImage(300, 72, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = buffer.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, 300, 72);
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		stop = false;
		Thread t = new Thread(this);
		animator = t;
		// The animation thread starts when the panel is displayed and runs until removeNotify sets stop.
		t.start();
	}

	@Override
	public void removeNotify()
	{
		super.removeNotify();
		stop = true;
		animator = null;
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		g.drawImage(buffer, 0, 0, null);
	}

	public void report(String s)
	{
		caption = s;
		repaint();
	}

	@Override
	public void run()
	{
		// A thread stops once stop is set or animator names another thread. So if the panel is
		// added again while an old thread sleeps, only the new thread keeps running.
		while (!stop && animator == Thread.currentThread())
		{
			try
			{
				Thread.sleep(30);
			}
			catch (Exception e)
			{
			}
			;

			// Each frame creates its own Graphics on the buffer and disposes of it at the end.
			Graphics2D g = buffer.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			int w = 300;
			int h = 72;

			Color c = new Color(153, 153, 153);
			g.setColor(c);
			g.fillRect(0, 0, w, h);

			int x = 0;
			int y = 0;

			c = new Color(213, 213, 213);
			g.setColor(c);
			g.fillRoundRect(0, 0, w, h, 6, 6);

			c = new Color(112, 112, 112);
			g.setColor(c);
			g.drawRoundRect(0, 0, w - 1, h - 1, 6, 6);

			g.setFont(Fonts.getFont("Dialog", 14));

			g.setColor(Color.black);
			Object oldAAKey = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			Object oldTAKey = g.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

			if (!setAA(g, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB)) setAA(g, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

			// Baseline at h/3 + 11, which is 35 px from the top.
			g.drawString(caption, x + 4, y + h / 3 + 11);

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAKey);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldTAKey);

			x += 38;
			y += 60;

			cr.x = x;
			cr.y = y;
			cr.width = 224;
			cr.height = 4;

			Shape clip = g.getClip();

			// Clipping to the 224 by 4 bar keeps stripes that start left of it from showing.
			g.setClip(cr);

			// xr cycles 1..31 then 0. Stripes repeat every 32 px (16 blue, 16 white), so shifting
			// left by xr slides them smoothly. Even at xr 31 the eight pairs span x 7..262,
			// covering the bar.
			xr++;
			xr &= 0x1f;
			x -= xr;

			Color c1 = new Color(144, 144, 255);
			Color c2 = Color.white;

			for (int i = 0; i < 8; i++)
			{
				g.setColor(c1);
				g.fillRect(x, y, 16, 4);
				x += 16;
				g.setColor(c2);
				g.fillRect(x, y, 16, 4);
				x += 16;
			}

			g.setClip(clip);
			g.dispose();

			repaint();
		}
	}

	private boolean setAA(Graphics2D g, Object val)
	{
		try
		{
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, val);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

}
