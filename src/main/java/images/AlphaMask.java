/*
 * Image filter that makes pixels matching one color fully transparent, comparing their RGB with
 * alpha forced to opaque.
 */
package images;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class AlphaMask extends RGBImageFilter 
{
	private int tcolor;
	public AlphaMask(Color mcolor)
	{
		tcolor = mcolor.getRGB();
	}
	public final int filterRGB(int x, int y, int rgb)
	{
		if((rgb | 0xFF000000) == tcolor)
			return rgb & 0xFFFFFF;
		return rgb;
	}
}
