/*
 * Stacks child components vertically with a 3-pixel draggable gap between neighbours. A mouse
 * press on a gap records the child above it in hit. Drags store the pointer's y in pos and
 * revalidate, and doLayout then resizes only that child and the one below it through layoutAdjust.
 * Release clears hit, so the next layout spreads the height again from the current sizes, and the
 * last child takes whatever height is left.
 */
package controls;

import java.awt.Cursor;

public class VBox extends Control {
	private static final long
	   serialVersionUID = 1L;
	
	private int
	  hit = -1,
	  pos = -1;
	
	public VBox(){}
	
	/**
	 * Drags within 24 pixels of the top or 27 pixels of the bottom are ignored.
	 */
	public void MouseDragged(int x, int y){
		if(y < 24
		   || y >= getHeight() - 27)
			return;
		pos = y;
		revalidate();
	}
	
	public void MouseMoved(int x, int y){
		int
		  y2 = 0,
		  n = getComponentCount();
		// Gaps exist only between children, so the loop scans n - 1 gaps; with children 100 and 50
		// high, the first gap covers y 100 to 102.
		if(n < 2)
			return;
		for(int i=0; i<n-1; i++){
		  y2 += getComponent(i).getHeight();
		  if(y >= y2 && y < y2 + 3){
			setCursor(Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
		    return;
		  }
		  y2 += 3;
		}
		setCursor(Cursor.getDefaultCursor());
	}
	
	public void MousePressed(int x, int y){
		int
		  y2 = 0,
		  n = getComponentCount();
		if(n < 2)
			return;
		for(int i=0; i<n-1; i++){
		  y2 += getComponent(i).getHeight();
		  if(y >= y2 && y < y2+3){
		     hit = i;
		     break;
		  }
		  y2 += 3;
		}
	}
	
	public void MouseReleased(int x, int y){
		hit = -1;
	}
	
	public void doLayout(){
		int
		  h = 0,
		  y = 0,
		  w,
		  n = getComponentCount();
		if(n < 1)
			return;
		if(n == 1){
			getComponent(0).setBounds(0, 0, getWidth(), getHeight());
			return;
		}
		if(hit >= 0){
			layoutAdjust();
			return;
		}
		for(int i=0; i<n-1; i++)
			h += height(i)+3;
		int
		  last = getHeight() - h,
		  d = 0;
		// If the children above would leave the last one under 24 pixels, each of them gives up
		// one more pixel per pass. With n = 4, last grows by 3 and d by 1 on each pass until last
		// reaches 24.
		while(last < 24){
			d++;
			last += n - 1;
		}
		w = getWidth();
		for(int i=0; i<n-1; i++){
			h = height(i);
			getComponent(i).setBounds(0, y, w, h-d);
			y += h - d + 3;
		}
		getComponent(n-1).setBounds(0, y, w, last);
	}
	
	/**
	 * Falls back to the preferred height for a child that has not been laid out yet and still has
	 * height 0.
	 */
	private int height(int c){
		int
		  h = getComponent(c).getHeight();
		if(h == 0)
		   h = getComponent(c).getPreferredSize().height;
		return h;
	}
	
	/**
	 * delta is the drag distance from the bottom of the hit child. With children 100 high, hit 0
	 * and pos 130, y2 is 100 and delta is 30, so the child grows to 130 and the next one shrinks
	 * by 30. A move that would leave either child under 24 pixels is dropped.
	 */
	private void layoutAdjust(){
		int
		  y = pos,
		  y1 = 0,
		  y2 = 0;
		for(int i=0; i<=hit; i++)
			y2 += getComponent(i).getHeight()+3;
		y2 -= 3;
		y1 = y2 - getComponent(hit).getHeight();
		int
		  w,
		  h,
		  h2,
		  delta = y - y2;
		w = getWidth();
		h = getComponent(hit).getHeight();
		h2 = getComponent(hit+1).getHeight();
		
		if(h + delta < 24 || h2 - delta < 24)
			return;
		
		getComponent(hit).setBounds(0, y1, w, h+delta);
		getComponent(hit+1).setBounds(0, y2+3+delta, w, h2-delta);
	}
}
