/*
 * Image filter that makes pixels of one color fully transparent.
 */
package charts;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

class AlphaMask extends RGBImageFilter {
	private int tcolor;

	AlphaMask(Color mcolor) {
		tcolor = mcolor.getRGB();
	}

	@Override
	public final int filterRGB(int x, int y, int rgb) {
		// OR-ing in full alpha compares RGB only; the match is returned with alpha cleared.
		if ((rgb | 0xff000000) == tcolor) {
			return 0x00ffffff & rgb;
		} else {
			return rgb;
		}
	}
}
