/*
 * A colour picker grid that draws the Colors palette in rows of eight 16-pixel cells and outlines
 * the cell under the mouse. On a click it hands the chosen colour to the owning ColorButton and
 * hides the popup component. hitTest drives both the hover outline and the selection, and it
 * repeats the cell geometry used by paintComponent.
 */
package charts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

class ColorPanel extends ChartControl {
	private static final long serialVersionUID = 1L;
	private Color bg=new Color(236,233,216);
	private Color color;
	private JComponent dlg;
	private ColorButton cb;
	private int hit=-1;
	
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
	
	ColorPanel(JComponent dlg,ColorButton cb){
		this.cb=cb;
		this.dlg=dlg;
	}
	/**
	 * Rows are rounded up: 40 colours give (40+7)/8 = 5 rows, or 136 by 88 pixels.
	 */
	public Dimension getPreferredSize(){
        int n=Colors.getCount();
        n+=7;
        n/=8;
        int w=8*16+8;
        int h=n*16-2+10;
        return new Dimension(w,h);
	}
	@Override
	protected void paintComponent (Graphics g){
		int w=getWidth();
		int h=getHeight();
        g.setColor(bg);
        g.fillRect(0,0,w,h);
        int x,y;
        int n=Colors.getCount();
        for (int i=0;i<n;i++){
        	x=i%8;
        	y=i/8;
        	// Each 12-pixel swatch sits at offset 6 inside its 16-pixel cell; hitTest must repeat
        	// the same arithmetic or hover and clicks drift from the drawing.
        	x=x*16+4;
        	y=y*16+4;
        	x+=2;
        	y+=2;
        	g.setColor(Colors.getColor(i));
        	g.fillRect(x, y, 12, 12);
        	g.setColor(Color.gray);
        	g.drawRect(x, y, 12, 12);
        	if (i==hit){
        		x--;
        		y--;
        		g.setColor(Color.gray);
        		g.drawRect(x, y, 14, 14);
        	}
        }
	}
	private void hitTest(int x1,int y1){
        int n=Colors.getCount();
        int x,y;
        for (int i=0;i<n;i++){
        	x=i%8;
        	y=i/8;
        	x=x*16+4;
        	y=y*16+4;
        	x+=2;
        	y+=2;
        	// Points in the gaps between swatches count as misses and leave hit at -1.
        	if ((x1>=x)&&(x1<(x+12))&&(y1>=y)&&(y1<(y+12))){
        		hit=i;
        		return;
        	}
        }
        hit=-1;
	}
	@Override
    public void mousePressed(MouseEvent e){
        hitTest(e.getX(),e.getY());
        // A click outside every swatch keeps the popup open and leaves the colour unchanged.
        if (hit<0){return;}
        color=Colors.getColor(hit);
        cb.setColor(color);
        dlg.setVisible(false);
    }
	@Override
    public void mouseMoved(MouseEvent e){
        int old=hit;
        hitTest(e.getX(),e.getY());
        // Repaints only when the hovered cell changes, not on every mouse move.
        if (hit!=old){
        	repaint();
        }
    }
}
