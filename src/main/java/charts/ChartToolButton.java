/*
 * Draws a fixed-size toolbar button with an optional text label followed by an icon, highlighted
 * while the pointer hovers or the button is checked. The icon is loaded from a path and passed
 * with red to mkTransparent. A grey copy of the icon is made on the first disabled paint and kept.
 * The hover and checked state come from ChartButton.
 */
package charts;

import images.Images;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public class ChartToolButton extends ChartButton {
	private static final long serialVersionUID = 1L;
	protected Image img;
	private Image gimg;
	private ImageIcon icon;
	protected Color bg = new Color(255,250,240);
	protected String text = "";
	protected int swidth = 0;

	/**
	 * Leaves img unset, so a subclass has to supply the image before painting.
	 */
	protected ChartToolButton(String tooltip)
	{
		setToolTipText(tooltip);
	}

    public ChartToolButton(String path, String tooltip) {
		icon = Images.LoadImageIcon(path);
		img = mkTransparent(icon.getImage(), Color.red);
		setToolTipText(tooltip);
	}

    public ChartToolButton(String text, String path, String tooltip) {
    	this.text = text;
    	this.icon = Images.LoadImageIcon(path);
		img = mkTransparent(icon.getImage(), Color.red);
		setToolTipText(tooltip);
		swidth = ChartFonts.stringWidth(text);
	} 
    
    protected Image getImage(String path)
	{
		return Images.LoadImage(path);
	}

	@Override
	public Dimension getPreferredSize() {
		if (swidth == 0)
			return new Dimension(24,24);
		// Text width plus 2-pixel margins on each side plus the 24-pixel icon; text 30 pixels wide
		// gives a size of 58 by 24.
		int w = 2+swidth+2+24;
		return new Dimension(w,24);
	}
	/**
	 * Minimum and maximum both equal the preferred size, so layouts cannot stretch or squeeze the
	 * button.
	 */
	@Override
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}
	@Override
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}
	
	@Override
	protected void paintComponent(Graphics g) { 
		  int w = getWidth();
		  int h = getHeight();
		  Graphics2D g2 = (Graphics2D)g;
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);	
		  if (isEnabled())
		  {
			  if (hover || isChecked()) {
				g2.setColor(bg);
				g2.fillRoundRect(1, 1, w-2, h-2, 4, 4);
		      	g2.setColor(Color.gray);
		      	g2.drawRoundRect(1, 1, w-2, h-2, 4, 4);
			  }	
		      // The icon starts 4 pixels past the text width, and the text baseline sits at y 18.
		      g2.drawImage(img, swidth+4, 4, this);
		      g2.drawString(text, 2, 18);
		  }
		  else {
			  // The disabled image is built once and then reused; the text is not drawn while the
			  // button is disabled.
			  if (gimg == null)
				  gimg = GrayFilter.createDisabledImage(img);
			  g2.drawImage(gimg, swidth+4, 4, this);
		  }
	  }
}
