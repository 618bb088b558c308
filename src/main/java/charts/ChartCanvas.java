package charts;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Chart canvas
 * 
 * 
 */
class ChartCanvas {
	protected int width;
	
	protected int height;
	
	private BufferedImage buffer;    // 位图

	protected ChartState state;

	/**
	 * Creates a new instance of ChartCanvas
	 * @param state chart state
	 */
	ChartCanvas(ChartState state) {
		this.state = state;
		buffer = null;
	}

	/**
	 * A width or height of zero or less drops the buffer, so paint and draw do nothing. A new
	 * buffer starts empty until paint runs.
	 */
	void reshape(int w, int h) {
		width = w;
		height = h;
		if (w > 0 && h > 0) {
			buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		} else {
			buffer = null;
		}
	}

	/**
	 * Paints background, border and content to the offscreen buffer
	 */
	public void paint() {
		if (buffer == null) {
			return;
		}
		Graphics2D g = buffer.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setColor(state.getBackGroundColor());
		g.fillRect(0, 0, width, height);
		g.setColor(Color.LIGHT_GRAY);
		g.drawRect(0, 0, width - 1, height - 1);
		// Hook for subclasses to draw content after the background; the default draws nothing.
		paint(g, width, height);
		g.dispose();
	}

	public void paint(Graphics2D g, int width, int height) {
	}

	/**
	 * Draws the offscreen buffer
	 * @param g the Graphics 
	 * @param x x coordinator
	 * @param y y coordinator
	 */
	public void draw(Graphics2D g, int x, int y) {
		if (buffer != null) {
			g.drawImage(buffer, x, y, null);
		}
	}
}
