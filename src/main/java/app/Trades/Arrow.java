/*
 * Draws one filled and outlined triangle, pointing up or down, onto a transparent ARGB image, so
 * the image itself can be used as an icon.
 */
package app.Trades;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

@SuppressWarnings("serial")
class Arrow extends BufferedImage {
	public Arrow(int w, int h, boolean up, Color fill, Color border) {
		super(w, h, TYPE_INT_ARGB);
		Graphics2D g = createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		// Clears every pixel to fully transparent so that only the triangle shows.
		fill(g, w, h);
		GeneralPath p = up ? mkUp(w, h) : mkDown(w, h);
		// Closing joins the last corner back to the first, so draw outlines all three sides.
		p.closePath();
		g.setColor(fill);
		g.fill(p);
		g.setColor(border);
		g.draw(p);
	}

	private void fill(Graphics2D g, int w, int h) {
		Color c = new Color(0, 0, 0, 0);
		g.setColor(c);
		g.fillRect(0, 0, w, h);
	}

	/**
	 * The apex is at top centre and the base lies on the bottom row; w-1 and h-1 keep the outline
	 * inside the image, so 9x5 gives (4,0), (8,4) and (0,4).
	 */
	private GeneralPath mkUp(int w, int h) {
		GeneralPath p = new GeneralPath();
		int x = w / 2;
		p.moveTo(x, 0f);
		p.lineTo(w - 1, h - 1);
		p.lineTo(0f, h - 1);
		return p;
	}

	private GeneralPath mkDown(int w, int h) {
		GeneralPath p = new GeneralPath();
		int x = w / 2;
		p.moveTo(0f, 0f);
		p.lineTo(w - 1, 0f);
		p.lineTo(x, h - 1);
		return p;
	}
}
