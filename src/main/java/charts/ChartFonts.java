/*
 * Holds the chart fonts and, once at class load, measures the 12-point font through a Swing label
 * to size chart text.
 */
package charts;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JLabel;

/**
 * Chart fonts
 * 
 *
 */
class ChartFonts {
	/** A font */
	public static Font font = new Font("Dialog", Font.PLAIN, 12);
	/** A fontt */
	public static Font fontt = new Font("Dialog", Font.PLAIN, 11);
	
	/** Box width */
	public static int boxWidth; 	
	/** Box height */
	public static int boxHeight;
	/** Box ascend */
	public static int boxAscend;

	private static FontMetrics fm;

	static {
		JLabel label = new JLabel();
		fm = label.getFontMetrics(font);
		// The width of the digit zero is used as the width of one character box.
		boxWidth = fm.stringWidth("0");
		boxHeight = fm.getHeight();
		boxAscend = fm.getAscent();
	}

	static int stringWidth(String s) {
		return fm.stringWidth(s);
	}
}
