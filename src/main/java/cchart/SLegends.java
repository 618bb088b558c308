package cchart;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.util.Map;

import javax.swing.JComponent;

/**
 * Draws legends of the chart.
 * 
 * 
 */
class SLegends extends JComponent {
	private static final long serialVersionUID = 1L;
	private Series[] ss;

	public void setSerii(Series[] s) {
		ss = s;
	}

	/**
	 * Implements JComponent paintComponent method to illustrate the
	 * visibilities and colors of Series.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		g.setColor(new Color(0xf7f7f7));
		g.fillRect(0, 0, w, h);
		if (ss == null) {
			return;
		}
		g.setFont(SChartFonts.fontl);
		int y = g.getFontMetrics().getAscent();
		int x = 2;
		Graphics2D g2 = (Graphics2D) g;
		Toolkit tk = Toolkit.getDefaultToolkit();
		// Desktop font hints make legend text antialiasing follow the platform; the property can
		// be absent, hence the null check.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		Map<?, ?> desktopHints = (Map) tk
				.getDesktopProperty("awt.font.desktophints");
		if (desktopHints != null)
			g2.addRenderingHints(desktopHints);
		for (int i = 0; i < ss.length; i++) {
			// Hidden series take no space in the legend.
			if (ss[i].isVisible()) {
				g2.setColor(i2c(ss[i].getColor()));
				// A 4x4 colour swatch, then the name 6px to its right, then a 4px gap before the
				// next entry.
				g2.fillRect(x, 6, 4, 4);
				x += 6;
				String s = ss[i].getName();
				g2.drawString(s, x, y);
				x += g2.getFontMetrics().stringWidth(s);
				x += 4;
			}
		}
	}

	/**
	 * Converts int color to java Color class.
	 * 
	 * @param c
	 *            the color to be converted
	 * @return java Color object
	 */
	private Color i2c(int c) {
		// Expects 0xRRGGBB; the alpha byte is ignored, e.g. 0xC0C0C0 gives 192, 192, 192.
		int r = (c >> 16) & 0xff;
		int g = (c >> 8) & 0xff;
		int b = c & 0xff;
		return new Color(r, g, b);
	}
}
