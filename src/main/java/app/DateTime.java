/*
 * Toolbar button that paints an "As of ..." caption in 10-point Dialog with text antialiasing,
 * putting the earlier text-antialiasing hint back after drawing.
 */
package app;

import app.Trades.Fonts;

import controls.ToolButtonB;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class DateTime extends ToolButtonB {

	private static final long serialVersionUID = 1L;
	private String caption = "---";
	
	void SetText(String s) {
		caption = "As of " + s;
		repaint();
	}
	
	public Dimension getPreferredSize() {
		Font f = Fonts.getFont("Dialog", 24);
		Graphics g = this.getGraphics(); g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		// Width comes from a sample timestamp measured in 24-point Dialog, larger than the paint
		// font, plus 4 pixels; height is fixed at 18.
		int w = fm.stringWidth("As of 20-May-2000 00:00:00") + 4;
		g.dispose();
		return new Dimension(w, 18);
	}

	protected void paintComponent(Graphics g) {
		Font f = Fonts.getFont("Dialog", 10);
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		int y = fm.getAscent();
		Graphics2D g2 = (Graphics2D)g;
		Object oldTAKey = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// LCD subpixel text is tried first; if setting it throws, plain antialiased text is used.
		if(!setAA(g2, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB))
		  setAA(g2, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2.drawString(caption, 2, y);
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, oldTAKey);
	}

	/**
	 * Reports whether the hint was set, swallowing any exception.
	 */
	private boolean setAA(Graphics2D g, Object val){
	  try{
	    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, val);
	    return true;
	  }catch(Exception e)
	    {return false;}
	}

}
