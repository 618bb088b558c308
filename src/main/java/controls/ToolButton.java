/*
 * Paints a fixed 24x24 image button that runs execute when a press on it is followed by a release.
 * The constructor loads the icon and passes it through an AlphaMask filter keyed on red. The mouse
 * callbacks update the pressed and hover flags and request repaints. paintComponent draws a
 * rounded highlight when the button is hovered or checked, or draws a grayed copy of the image,
 * built once and cached, when it is disabled. Subclasses override execute to act on a click.
 */
package controls;

import images.AlphaMask;
import images.Images;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

public class ToolButton extends Control {

	private static final long
	    serialVersionUID = 1L;
	private boolean
	    pressed = false,
	    hover = false,
	    checked = false;
	protected Image
	    img;
	private Image
	    gimg;
	protected ImageIcon
	    ic;
	
	/**
	 * Fill colour of the highlight drawn behind the image when the button is hovered or checked.
	 */
	private Color
	    bg = new Color(255, 250, 240);
	
	public ToolButton(){}
	
	/**
	 * Create a Tool Button 
	 * @param path - path to Image resource
	 * @param tooltip - tooltip string
	 */
	public ToolButton(String path, String tooltip){
		ic = Images.getImage(path);
		img = mkTransparent(ic.getImage(), Color.red);
		setToolTipText(tooltip);
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	public void setChecked(boolean b){
		checked = b;
		repaint();
	}
	
	public void setEnabled(boolean b){
		super.setEnabled(b);
		repaint();
	}
	
	public void MouseDragged(int x, int y){}
	
	/**
	 * Hover is recorded even when the button is disabled or checked. A repaint is requested only
	 * when enabled and unchecked, because a checked button already shows the highlight.
	 */
	public void MouseMoved(int x, int y){		
		hover = true;
		if(isEnabled() && !checked)
		  repaint();
	}
	
	/**
	 * A disabled button never sets pressed, so the matching release is ignored and execute does
	 * not run.
	 */
	public void MousePressed(int x, int y){
		if(!isEnabled())
			return;
		pressed = true;
	}
	
	/**
	 * pressed is cleared before execute, so a second release without a new press does nothing.
	 */
	public void MouseReleased(int x, int y){
		if(!pressed)
			return;
		pressed = false;
		execute();
	}
	
	public void MouseExited(){
		hover = false;
		repaint();
	}
	
	protected void execute(){}
	
	/**
	 * Runs the image source through an AlphaMask filter for the given colour and builds a new
	 * image from the filtered producer.
	 */
	protected Image mkTransparent(Image img, Color bkColor){  
	    ImageProducer
	        ip = new FilteredImageSource(img.getSource(), new AlphaMask(bkColor));
	    return Toolkit.getDefaultToolkit().createImage(ip);
	}
	
	public Dimension getPreferredSize(){
		return new Dimension(24, 24);
	}
	
	public Dimension getMinimumSize(){
		return new Dimension(24, 24);
	}
	
	public Dimension getMaximumSize(){
		return new Dimension(24, 24);
	}
	
	/**
	 * Centres the image: a 16-pixel image in the 24-pixel button gets x and y of (24 - 16) / 2 =
	 * 4.
	 */
	protected void paintComponent(Graphics g){
		
		int
		  w = getWidth(),
		  h = getHeight(),
		  x = (w - img.getWidth(null)) / 2,
		  y = (h - img.getHeight(null)) / 2;
		Graphics2D
		  g2 = (Graphics2D)g;

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		if(isEnabled()){		
			if(hover || isChecked()){
			  g2.setColor(bg);
			  g2.fillRoundRect(1, 1, w-2, h-2, 4, 4);
			  g2.setColor(Color.gray);
			  g2.drawRoundRect(1, 1, w-2, h-2, 4, 4);
			}
			g2.drawImage(img, x, y, this);
		} else {
		   // The grayed image is built on the first disabled paint and then reused. It is derived
		   // from img, so it does not follow a later change to img.
		   if(gimg == null)
			 gimg = GrayFilter.createDisabledImage(img);
		   g2.drawImage(gimg, x, y, this);
		}
	}
}
