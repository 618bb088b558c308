/*
 * Lays toolbar buttons out in a single row. doLayout places each child at its preferred size, left
 * to right from x = 0. getPreferredSize reports the summed widths and the tallest height, so a
 * parent can size the bar to fit. The mouse callbacks do nothing.
 */
package controls;

import java.awt.Component;
import java.awt.Dimension;

public class ToolBar extends Control {

	private static final long
	    serialVersionUID = 1L;
	
	public ToolBar(){}
	
	public void addToolButton(ToolButton b){
		add(b);
	}
	
	public void MouseDragged(int x, int y){}
	public void MouseMoved(int x, int y){}
	public void MousePressed(int x, int y){}
	public void MouseReleased(int x, int y){}
	
	/**
	 * Lays out the contained components left to right at their preferred sizes.
	 */
	public void doLayout(){
		int
		  x = 0,
		  n = getComponentCount();
		for(int i=0; i<n; i++){
			Component
			  c = getComponent(i);
			Dimension
			  d = c.getPreferredSize();
			c.setBounds(x, 0, d.width, d.height);
			x += d.width;
		}
	}
	
	/**
	 * Get preferred size
	 */
	public Dimension getPreferredSize(){
		int
		  w = 0,
		  h = 0,
		  n = getComponentCount();
		for(int i=0; i<n; i++){
			Dimension
			  d = getComponent(i).getPreferredSize();
			w += d.width;
			if(d.height > h)
			  h = d.height;
		}
		return new Dimension(w, h);
	}
}
