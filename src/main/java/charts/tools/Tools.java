package charts.tools;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Arc2D;

// package private utilities for charts.tools package

class Tools {

	/**
	 * Draws three half circles centred on p2, with radii of 0.382, 0.5 and 0.618 times the p1-p2
	 * distance. Points 100 px apart give radii 38.2, 50 and 61.8.
	 */
	static void drawFibArcs(Graphics2D g, Point p1, Point p2) {
		int x1=p1.x;
		int y1=p1.y;
		int x2=p2.x;
		int y2=p2.y;
		
		// arc radii are fractions of the distance between the points
		double d = Math.sqrt((x2-x1)*(x2-x1)+(y2-y1)*(y2-y1));
		
		// The half facing p1 is drawn. That is the upper half when p2 is at or below p1 on screen,
		// and the lower half otherwise.
		int start= y2>=y1? 0:180;
		double r=0.382*d;
		Arc2D arc = new Arc2D.Double(x2-r, y2-r, 2*r,2*r, start, 180, Arc2D.OPEN);
		g.draw(arc);
		
		r=0.500*d;
		arc = new Arc2D.Double(x2-r, y2-r, 2*r,2*r, start, 180, Arc2D.OPEN);
		g.draw(arc);
		
		r=0.618*d;
		arc = new Arc2D.Double(x2-r, y2-r, 2*r,2*r, start, 180, Arc2D.OPEN);
		g.draw(arc);
	}
}
