/*
 * Holds arrow images that are built once when the class loads and hands out the same shared
 * instances. Anything drawn onto a returned image therefore shows up for every later caller.
 */
package app.Trades;

import java.awt.Color;
import java.awt.image.BufferedImage;

class Arrows {
	/**
	 * Yellow up-and-down pair, 15 by 17 pixels.
	 */
	private static BufferedImage doubleArrow = new DoubleArrow(15, 17,
			Color.yellow, new Color(192, 192, 0));
	private static BufferedImage sortUpArrow = new Arrow(9, 5, true,
			Color.LIGHT_GRAY, Color.DARK_GRAY);
	private static BufferedImage sortDownArrow = new Arrow(9, 5, false,
			Color.LIGHT_GRAY, Color.darkGray);
	private static BufferedImage upArrow = new Arrow(15, 8, true, Color.green,
			new Color(0, 192, 0));
	private static BufferedImage downArrow = new Arrow(15, 8, false, Color.red,
			new Color(192, 0, 0));

	static BufferedImage getSortUpArrow() {
		return sortUpArrow;
	}

	static BufferedImage getSortDownArrow() {
		return sortDownArrow;
	}

	static BufferedImage getUpArrow() {
		return upArrow;
	}

	static BufferedImage getDownArrow() {
		return downArrow;
	}

	static BufferedImage getDoubleArrow() {
		return doubleArrow;
	}
}
