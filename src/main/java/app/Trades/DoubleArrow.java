/*
 * Draws an up triangle above a down triangle on one transparent ARGB image, giving each triangle
 * half the height and the same corner layout as Arrow.
 */
package app.Trades;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

@SuppressWarnings("serial")
class DoubleArrow extends BufferedImage {
	DoubleArrow(int w, int h, Color fill, Color border) {
		super(w, h, TYPE_INT_ARGB);
		Graphics2D g = createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		fill(g, w, h);
		// Each triangle gets half the height, rounded down. For h = 17, h2 is 8, so the up arrow
		// fills rows 0 to 7 and the shifted down arrow fills rows 9 to 16, leaving row 8 empty.
		int h2 = h / 2;
		GeneralPath p = mkUp(w, h2);
		p.closePath();
		g.setColor(fill);
		g.fill(p);
		g.setColor(border);
		g.draw(p);
		// Moves the origin below the first triangle plus one spare row, so mkDown can still draw
		// from y = 0.
		g.translate(0, h2 + 1);
		p = mkDown(w, h2);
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
