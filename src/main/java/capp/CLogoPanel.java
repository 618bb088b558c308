/*
 * Paints the header strip as a vertical gradient in theme colours, with one image at the left and
 * another near the right edge. Along its bottom it lays out a toolbar and one right-hand
 * component. setImageWidth and setRightComponent must be called before the first doLayout, because
 * doLayout reads iwidth and dereferences dt.
 */
package capp;

import controls.Draw;
import controls.ToolBar;
import controls.ToolButton;

import images.Images;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

import ui.Colors;

class CLogoPanel extends JComponent 
{
	private static final long serialVersionUID = 1L;
	private Image image  = Images.LoadImage("logo.png", Color.red);
	private Image image2 = Images.LoadImage("ncdex.png", Color.red);
	private ToolBar tb = new ToolBar();
	private Component dt;
	private int iwidth;

	public CLogoPanel() 
	{
		add(tb);
	}

	void addToolButton(ToolButton b) 
	{
		tb.addToolButton(b);
	}

	public void setRightComponent(Component c) 
	{
		dt = c;
		add(dt);
	}

	public void setImageWidth(int w) 
	{
		iwidth=w;
	}

	public void doLayout() 
	{
		Dimension d=tb.getPreferredSize();
		int w=getWidth(),h=getHeight();

		// The toolbar sits 3 px right of the image width and 3 px above the bottom edge, at its
		// preferred size.
		tb.setBounds(iwidth+3,h-d.height-3,d.width,d.height );

		d=dt.getPreferredSize();
		// The right component is right-aligned with a 3-px inset; for example, w = 1000 with a
		// preferred width of 150 gives x = 847.
		dt.setBounds(w-d.width-3,h-d.height-3, d.width, d.height);
	}

	protected void paintComponent(Graphics g) 
	{
		Draw d = new Draw(g);
		int c1,c2,w,h;
		c1=Colors.getThemeDark2();
		c2=Colors.getThemeColor();	
		w = getWidth(); h = getHeight();
		d.fillVerticalGradient(0,0,w,h,c1,c2);
		g.drawImage(image , 10 ,8, this);
		// The second image is drawn 170 px in from the right edge, whatever its own width.
		g.drawImage(image2, w-170,8, this);
	}
}
