package ui;

import java.awt.Color;

/**
 * Converts packed RGB colors to and from hue, saturation and brightness: hue in degrees
 * (0..360), saturation and brightness on a 0..100 scale.
 */
class ColorUtils {

	static int[] RGB2HSB(int rgb) {
		float[] hsb = Color.RGBtoHSB((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, null);
		return new int[] { Math.round(hsb[0] * 360), Math.round(hsb[1] * 100), Math.round(hsb[2] * 100) };
	}

	static int ColorFromHSB(float h, float s, float b) {
		return Color.HSBtoRGB(h / 360, s / 100, b / 100) & 0xFFFFFF;
	}
}
