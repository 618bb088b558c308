/*
 * Paints a vertical gradient from the dark theme colour at the top to the theme colour at the
 * bottom, and draws the logo image near the top right. A toolbar is kept at its preferred size in
 * the bottom-right corner, 3 px in from both edges. addToolButton passes buttons on to that
 * toolbar.
 */
package controls;

import images.Images;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

import ui.Colors;

public class LogoPanel extends JComponent
{
	private static final long serialVersionUID = 1L;
	private Image image = Images.LoadImage("logo.jpg", Color.pink);
	private ToolBar tb = new ToolBar();

	public LogoPanel()
	{
		add(tb);
	}

	public void addToolButton(ToolButton b)
	{
		tb.addToolButton(b);
	}

	@Override
	public void doLayout()
	{
		Dimension d = tb.getPreferredSize();
		int w = getWidth();
		int h = getHeight();

		tb.setBounds(w - d.width - 3, h - d.height - 3, d.width, d.height);
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		Draw d = new Draw(g);

		int c1 = Colors.getThemeDark2();
		int c2 = Colors.getThemeColor();

		int w = getWidth();
		int h = getHeight();

		d.fillVerticalGradient(0, 0, w, h, c1, c2);
		// The image starts 303 px left of the right edge, so a 300-px-wide logo ends 3 px inside
		// it.
		int x = w - 300 - 3;
		g.drawImage(image, x, 3, this);
	}
}
