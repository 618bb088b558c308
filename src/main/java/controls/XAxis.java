/*
 * Draws a time axis for a chart whose horizontal positions are bar indices. compute runs after
 * SetWidth: it picks tick bar indices and their seconds values from secs, adds a tick where the
 * time of day wraps, and builds the scale ts that getX divides by. paint and drawGrid then map
 * those ticks to pixels with getX and label each one as hours and minutes.
 */
package controls;

import app.Trades.Fonts;

import java.awt.Color;
import java.awt.Graphics2D;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XAxis {
	
	private int
	  y = 0,
	  width = 0,
	  ts[];
	/**
	 * Parallel arrays: ticks holds bar indices and tickv the matching seconds values, and compute
	 * keeps both the same length.
	 */
	private int
	  ticks[] = new int[0],
	  tickv[] = new int[0];
	
	private static final Logger
	  logger = LoggerFactory.getLogger(XAxis.class);
	
	public XAxis(){}
	
	void SetOrigin(int y){
		this.y = y;
	}
	
	void SetWidth(int w){
		this.width = w;
	}
	
	public int[] getTimeScale(){
		return ts;
	}
	
	void drawGrid(Graphics2D g, int h){
		g.setColor(new Color(205, 205, 205));
		for(int i=0; i<ticks.length; i++){
			try {
				int
				  x = getX(ticks[i]);
				g.drawLine(x,  0, x, h);
			} catch (Exception ex) {
				logger.error("Index out of Bounds - " + i);
			}
		}
	}
	
	void paint(Graphics2D g, int w, int h){
		g.setColor(Color.black);
		g.drawLine(0, y, w, y);
		g.setFont(Fonts.getFont("Dialog",8));
		g.setColor(Color.black);
		int
		  yt = y + g.getFontMetrics().getAscent(),
		  ptime = 0;
		for (int i=0; i<ticks.length; i++){
			int
			  x = getX(ticks[i]);
			String
			  s = fmt(tickv[i]);
			// ct is the time of day in seconds, and a value not above the previous one marks a new
			// day. From that tick on, labels are drawn in blue, since the colour is not set back
			// to black inside the loop.
			int
			  ct = tickv[i] % 86400;
			if(ct > ptime)
			  ptime = ct;
			else {
			  g.setColor(Color.blue);
			  ptime = ct;
			}
			g.drawLine(x, y, x, y+2);
			g.drawString(s, x+1, yt);
		}
	}
	
	/**
	 * Reduces seconds to the time of day and zero-pads by adding 100 and dropping the first digit:
	 * 34200 s is 570 minutes, which gives 109 and 130, printed as 09:30.
	 */
	private String fmt(int v){
		v %= 86400;
		v /= 60;
		int
		   h = v/60 + 100,
		   m = v % 60 + 100;
		return (""+h).substring(1)+":"+(""+m).substring(1);
	}
	
	/**
	 * Maps bar index x into the width minus a 12-pixel margin on each side; with width 424 and 101
	 * bars, index 50 lands at 12 + 400 * 50 / 100 = 212.
	 */
	public int getX(int x){
		int
		  m = 12,
		  span = ts.length - 1; // x-axis size
		if(span < 1)
			return m;
		return m + (width - 2 * m) * x / span;
	}
	
	/**
	 * Aims for about one tick per 40 pixels, capped at 10: with width 424 and 95 bars, w is 10,
	 * step is 10 and nticks is 10.
	 */
	void compute(int secs[]){
		int
		  w = (width - 24) / 40;
		if(w <= 0 || w > 10)
		  w = 10;
		
		int
		  nbars  = secs.length,
		  step   = Math.max(1, (nbars+w-1)/w),
		  nticks = (nbars+step-1)/step,
		  j = 0;
		
		ticks = new int[nticks];
		tickv = new int[nticks];
		boolean
		  stime = false;
		int
		  cgap = 30; // clash detection
		for(int i=0; i<nbars; i += step){
			// On the first sampled bar whose time of day is below the previous tick's, the code
			// walks forward from the previous sampled bar to the first bar whose time of day is
			// not above the current one. If that bar is within 30 bars of the previous tick, it
			// replaces that tick instead of being added. stime limits this to one day change.
			if(i > 0 && !stime && tickv[j-1] % 86400 > secs[i] % 86400){
				// add a tick where the day changes
				int
				  x = i - step;
				while(secs[x] % 86400 > secs[i] % 86400)
					x++;
				boolean
				  docont = true;
				if(x - ticks[j-1] < cgap){
					docont = false;
					j--;
				}
				ticks[j] = x;
				tickv[j] = secs[x];
				j++;
				stime = true;
				if(docont)
					continue;
			}
			// A regular tick is skipped when it falls within 7 bars of the last tick, such as a
			// day-change tick just added.
			if(i <= 0 || i - ticks[j-1] >= 7){
			  ticks[j] = i;
			  tickv[j] = secs[i];
			  j++;
			}
		}
		ts = new int[nbars];
		for(int i=0; i<nbars; i++)
			ts[i] = i;
		// Trims both arrays to the j ticks actually filled, since clashes and skips can leave
		// fewer than nticks.
		int
		  ts[] = new int[j],
		  tv[] = new int[j];
		for(int i=0; i<j; i++){
			ts[i] = ticks[i];
			tv[i] = tickv[i];
		}
		ticks = ts;
		tickv = tv;
	}
}
