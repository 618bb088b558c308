/*
 * Creates fonts scaled to the screen resolution and measures them against a 1x1 scratch image. It
 * also applies the desktop's text rendering hints when the toolkit provides them.
 */
package app.Trades;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.Map;

public class Fonts {
	private final static Toolkit tk = Toolkit.getDefaultToolkit();
	/**
	 * Off-screen image used only to obtain a Graphics for font metrics, so measuring needs no
	 * visible component.
	 */
	private static BufferedImage b = new BufferedImage(1, 1,
			BufferedImage.TYPE_INT_ARGB);
	private static Font headerFont = getFont("Tahoma", 9);

	@SuppressWarnings("unchecked")
	private static Map<?, ?> desktopHints = (Map<Object, Object>) tk
			.getDesktopProperty("awt.font.desktophints");

	public static void setDesktopHints(Graphics2D g) {
		if (desktopHints != null) {
			g.addRenderingHints(desktopHints);
		}
	}

	public static Font getFont(String name, int size) {
		return new Font(name, Font.PLAIN, getCorrectedSize(size));
	}

	public static Font getFontBold(String name, int size) {
		return new Font(name, Font.BOLD, getCorrectedSize(size));
	}

	/**
	 * Treats size as points and converts it to pixels at 72 points per inch; 9 points at 96 dpi
	 * gives round(12.0) = 12.
	 */
	private static int getCorrectedSize(int size) {
		int screenRes = Toolkit.getDefaultToolkit().getScreenResolution();
		return (int) Math.round(size * screenRes / 72.0);
	}

	static int getHeight(Font font) {
		Graphics g = b.getGraphics();
		// A null font measures the scratch graphics' default font.
		FontMetrics fm = font != null ? g.getFontMetrics(font) : g.getFontMetrics();
		return fm.getHeight();
	}

	public static int getBoxWidth(Font font) {
		Graphics g = b.getGraphics();
		FontMetrics fm = font != null ? g.getFontMetrics(font) : g.getFontMetrics();
		// Average width of the 12 sample characters, rounded to the nearest pixel by adding 0.5
		// before truncating.
		return (int) (fm.stringWidth("AKxMNyWPQq12") / 12.0 + 0.5);
	}

	static Font getHeaderFont() {
		return headerFont;
	}

	public static Font getCaptionFont() {
		return headerFont;
	}

}
