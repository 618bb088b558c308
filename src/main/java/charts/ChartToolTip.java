/*
 * Shows a '#'-separated string as stacked labels, one per line, on a light yellow background with
 * no layout manager. setToolTipValues builds the labels, and getPreferredSize both measures them
 * and sets their bounds.
 */
package charts;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JToolTip;

class ChartToolTip extends JToolTip{
	static final long serialVersionUID = 0L;

	private JLabel[] labels;
	
	public ChartToolTip(){
		labels = new JLabel[0];
		setLayout(null);
		setOpaque(true);
		setBackground(new Color(255,255,225));
	}
	/**
	 * Every row uses the first label's height and the widest label's width; three labels of height
	 * 15 give 3*15+2 = 47 pixels.
	 */
	public Dimension getPreferredSize(){
		if (labels.length<1){return new Dimension(0,0);}
		Dimension d = labels[0].getPreferredSize();
		int h=d.height;
		int w=d.width;
		for (int i=1;i<labels.length;i++){
			d=labels[i].getPreferredSize();
			if (d.width>w){w=d.width;}
		}
		int y=0;
		for (int i=0;i<labels.length;i++){
			labels[i].setBounds(2, y, w, h);
			y+=h;
		}
		d.width=w+10;
		d.height=h*labels.length+2;
		return d;
	}
	public void setToolTipValues(String tv){
		removeAll();
		// Each '#' starts a new line, so "Open#Close" gives two labels.
		String[] sa = tv.split("#");
		labels=new JLabel[sa.length];
		for (int i=0;i<sa.length;i++){
			JLabel lab = new JLabel();
			lab.setText(sa[i]);
			lab.setFont(ChartFonts.fontt);
			add(lab);
			labels[i]=lab;
		}
	}
}
