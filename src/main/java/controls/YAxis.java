/*
 * Draws a value axis and horizontal grid lines. computeMinMax runs after SetHeight: it rounds the
 * data range outward to multiples of a nice step, 1, 2 or 5 times a power of ten, and sets the
 * number of decimals shown. getY maps a value into the height with a 12-pixel margin, with gmax at
 * the top. paint and drawGrid step from gmin to gmax and place a labelled tick or a grid line at
 * each step.
 */
package controls;

import app.Trades.Fonts;

import java.awt.Color;
import java.awt.Graphics2D;

public class YAxis {
	
	private float
	  gmin,
	  gmax,
	  step;
	private int
	  nfrac,
	  height;
	public final static int
	  Margin = 12;
	private int
	  x = 0;
	
	public YAxis(){}
	
	public void setOrigin(int x){
		this.x = x;
	}
	
	void drawGrid(Graphics2D g, int w){
		g.setColor(new Color(205, 205, 205));
		// The gmax + step bound includes the gmax line even when repeated addition leaves v
		// slightly off.
		for(double v=gmin; v<gmax+step; v+=step){
			int
			  y = getY(v);
			g.drawLine(0, y, w, y);
		}
	}
	
	void paint(Graphics2D g, int w, int h){
		
		// vertical line
		
		g.setColor(Color.black);
		g.drawLine(x, 0, x, h);
		
		// tick marks and labels
		
		g.setFont(Fonts.getFont("Dialog",8));
		g.setColor(Color.black);
		int
		  y;
		double
		  m = gmax + step;
		String
		  s,
		  fs = "%."+nfrac+"f";
		for(double v=gmin; v<m; v+=step){
			y = getY(v);
			s = String.format(fs, v);
			g.drawLine(x, y, x+8, y);
			g.drawString(s, x+12, y+5);
		}
	}
	
	void SetHeight(int h){
		this.height = h;
	}
	
	/**
	 * Allows one label per 20 pixels, between 2 and 20 labels, and widens an empty range by 1. For
	 * height 224, min 3.2 and max 9.7: h is 10, range is 10 and d is 1, so the axis runs from 3 to
	 * 10 with no decimals.
	 */
	void computeMinMax(float min, float max){
		int
		  h = height - 24;
		h /= 20;
		if(h > 20)
		  h = 20;
		if(h < 2)
		  h = 2;
		if(min == max)
		  max += 1;
		float
		  range = niceNumber(max - min, false),
		  d = niceNumber(range / h, true);
		gmin = (float)(Math.floor(min / d) * d);
		gmax = (float)(Math.ceil(max / d) * d);
		step = d;
		nfrac = (int)-Math.floor(Math.log10(d));
		if(nfrac < 0)
			nfrac = 0;
	}
	
	public float getMin(){ return gmin; }
	public float getMax(){ return gmax; }
	
	/**
	 * With round set, the mantissa goes to the nearest of 1, 2, 5 or 10. Otherwise it goes to the
	 * next one up, so the result is never below x.
	 */
	private float niceNumber(float x, boolean round){
		float
		  expt = (float)Math.floor(Math.log10(x)),
		  frac = (float)(x / Math.pow(10, expt));
		int
		  nice = 1;
		if(round){
			if(frac < 1.5f)
			  nice = 1;
			else if(frac < 3.0f)
			  nice = 2;
			else if(frac < 7.0f)
			  nice = 5;
			else
			  nice = 10;
		} else {
			if(frac <= 1)
			  nice = 1;
			else if(frac <= 2)
			  nice = 2;
			else if(frac <= 5)
			  nice = 5;
			else
			  nice = 10;
		}
		return (float)(nice * Math.pow(10, expt));
	}
	
	private double normalize(double v){
	  return (v - gmin) / (gmax - gmin);
	}
	
	/**
	 * Flips the axis so larger values sit higher: with height 224 and the 3-to-10 scale, value 3
	 * maps to 212 and value 10 maps to 12.
	 */
	public int getY(double y){
		int
		  m = Margin;
		return m + (int)((height-2*m) * (1.0 - normalize(y)));
	}
}
