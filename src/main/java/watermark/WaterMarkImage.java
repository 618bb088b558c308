/*
 * Draws a centered image, then paints the chart background color over the whole area at alpha 230,
 * so the image shows only faintly.
 */
package watermark;

import charts.ChartState;

import images.Images;

import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.ImageIcon;

public class WaterMarkImage extends WaterMark {

	private ImageIcon ic=Images.getImage("ncdexwm.png");
	
	
	public WaterMarkImage(ChartState state) {
		super(state);
	}
	
	private static final int iw=480;
	private static final int ih=170;
	@Override
	public void draw(Graphics2D parent,int width,int height) {
		
		Color c=state.getBackGroundColor();
		draw(parent, width, height, c);
	}

	@Override
	public void draw(Graphics2D parent,int width,int height,Color c) {
		// Offsets go negative when the area is smaller than the image; a width of 400 gives x =
		// -40.
		int x=(width-iw)/2;
		int y=(height-ih)/2;
		parent.drawImage(ic.getImage(), x, y, null);
		Color c2=new Color(c.getRed(), c.getGreen(), c.getBlue(), 230);
		parent.setColor(c2);
		parent.fillRect(0, 0,width , height);
		
	}
	
	
	
}
