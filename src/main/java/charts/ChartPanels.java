/*
 * Stacks chart panels vertically in this control, with a 3-pixel gap between neighbours, and lets
 * the user drag a gap to resize the two panels beside it. addPanel and removePanel replace the
 * panels array and revalidate, which runs doLayout. Normal layout gives spare height to the first
 * panel, or trims overflow from the panels in order. A left-button press on a gap stores its index
 * in hit; each drag stores the pointer y in pos and revalidates, so doLayout takes the
 * layoutAdjust path; release clears hit, so a press must come before the drag.
 */
package charts;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

class ChartPanels extends ChartControl {
	private static final long serialVersionUID = 1L;
	private ChartState state;
	private ChartPanel[] panels = new ChartPanel[0];
	/**
	 * Index of the panel above the gap being dragged, or -1 when no drag is in progress.
	 */
	private int hit = -1;
	private int pos = -1;


	ChartPanels(ChartState state) {
		this.state = state;
		setCursor(ChartCursor.resizeCursor());
	}

	void repaintAll()
	{
		for(int i=0; i<panels.length; i++)
			panels[i].repaintAll();
	}

	void redrawAll() {
		for(int i=0; i<panels.length; i++)
			panels[i].redrawAll();
	}

	void compute() {
		for(int i=0; i<panels.length; i++)
			panels[i].compute();
	}


	void addPanel(ChartPanel cp) {
		int n = panels.length;
		ChartPanel[] npanels = new ChartPanel[n+1];
		for(int i=0; i<n; i++)
			npanels[i] = panels[i];
		npanels[n] = cp;
		panels = npanels;
		add(cp);
		revalidate();
	}

	/**
	 * Panels are matched by identity; a panel that is not present leaves the array and the
	 * children unchanged.
	 */
	void removePanel(ChartPanel cp) {
		int n = panels.length;
		boolean found = false;
		for(int i=0; i<n; i++)
			if (panels[i] == cp) {
				found = true;
				break;
			}
		if (!found)
			return;
		ChartPanel[] npanels = new ChartPanel[n-1];
		int j = 0;
		for(int i=0; i<n; i++)
			if (panels[i] != cp) 
				npanels[j++] = panels[i];
		panels = npanels;
		remove(cp);
		revalidate();	
	}

	public void doLayout() {
		if (panels.length < 1)
			return;
		if (hit >= 0) {
			layoutAdjust();
			return;
		}
		int w = getWidth();
		int h = getHeight();

		// Panels shorter than 16 pixels, such as ones not yet laid out, are counted at the default
		// panel height.
		int t = 0;
		int n = panels.length;
		for(int i=0; i<n; i++) {
			int h1 = panels[i].getHeight();		
			if (h1 < 16)
				h1 = ChartConstants.panelHeight;
			t += h1+3;
		}
		t -= 3;
		int d = h-t;
		// Example with two panels of 100: a height of 300 gives d = 300-203 = 97, so the first
		// panel becomes 197 and the second starts at 200. A height of 150 gives d = -53, so the
		// first panel shrinks to 47 and the second starts at 50.
		if (d >= 0) {
			t = 0;
			for(int i=0; i<n; i++) {
				int h1 = panels[i].getHeight();
				if (h1 < 16)
					h1 = ChartConstants.panelHeight;
				if (i == 0)
					h1 += d;
				panels[i].setBounds(0, t, w, h1);
				t += h1 + 3;
			}
		}
		else {
			t = 0;
			d = -d;
			for(int i=0; i<n; i++) {
				int h1 = panels[i].getHeight();
				if (h1 < 16)
					h1 = ChartConstants.panelHeight;
				// Each panel gives up at most its height above 16 pixels, working from the top
				// until the overflow is absorbed.
				if (d > 0 && h1 > 16) {
					int d1 = h1-16;
					if (d1 > d) {
						d1 = d;
					}
					h1 -= d1;
					d -= d1;
				}
				panels[i].setBounds(0, t, w, h1);
				t+= h1 + 3;
			}
		}
	}

	private void layoutAdjust()
	{
		// y2 ends as the y of the gap below panel hit. With two panels of 100, dragging to 120
		// gives delta 20 and makes them 120 and 80.
		int y = pos;
		int y1 = 0;
		int y2 = 0;
		for(int i=0; i<=hit; i++) {
			y2 += panels[i].getHeight()+3;
		}
		y2 -= 3;
		y1 = y2 - panels[hit].getHeight();

		int delta = y-y2;
		int w = getWidth();
		int h = panels[hit].getHeight();
		int h2 = panels[hit+1].getHeight();
		int hl = 16;
		// The move is refused when either panel would drop below 16 pixels, so the bounds stay at
		// the last accepted position.
		if (h+delta >= hl && h2-delta >= hl) {
			panels[hit].setBounds(0, y1, w, h+delta);
			panels[hit+1].setBounds(0, y2+3+delta, w, h2-delta);
		}
	}



	public void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		int n = panels.length;
		g.setColor(state.getBackGroundColor());
		g.fillRect(0, 0, w, h);

		if ( n < 2)
			return;
		int t = 0;
		g.setColor(Color.LIGHT_GRAY);
		// Each line marks the top edge of the gap below a panel.
		for(int i=0; i<n; i++) {
			int h1 = panels[i].getHeight();
			t += h1;
			g.drawLine(0, t, w, t);
			t += 3;
		}
	}

	public void mousePressed(MouseEvent e) {
		int n = panels.length;
		if ( n <  2) 
			return;
		if (e.getButton() != MouseEvent.BUTTON1)
			return;
		int y = e.getY();
		int y2 = 0;
		for(int i=0; i<n; i++) {
			y2 += panels[i].getHeight();
			if (y >= y2 && y < y2+3) {
				hit = i;
				break;
			}
			y2 += 3;
		}
	}

	public void mouseReleased(MouseEvent e)
	{
		hit = -1; 
	}

	public  void mouseDragged(MouseEvent e)
	{
		pos = e.getY();
		revalidate();
	}

	/**
	 * Returns the field itself; addPanel and removePanel swap in a new array rather than changing
	 * this one.
	 */
	public ChartPanel[] getAllPanels() {
		return panels;
	}

}
