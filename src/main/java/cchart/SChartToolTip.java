/*
 * Tooltip that shows one JLabel per '#'-separated line of text, placed by hand under a null
 * layout. setToolTipValues replaces all labels. getPreferredSize both measures the labels and sets
 * their bounds, so doLayout just calls it. Lines are stacked at the first label's height and share
 * the widest label's width.
 */
package cchart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JToolTip;

 class SChartToolTip extends JToolTip  
{
    static final long serialVersionUID = 0;
    private JLabel [] labels=new JLabel[0];
    
    public SChartToolTip() 
    { 
        setLayout(null) ;
        setOpaque(true) ;
        setDoubleBuffered(true);
        setBackground(new Color(255,255,225));    
    }

    public void doLayout() 
    {
        getPreferredSize();
    }

    public Dimension getPreferredSize() 
    {
        // With no labels yet, the tooltip has zero size.
        if (labels.length<1) return new Dimension(0,0);
        
		Dimension d=labels[0].getPreferredSize();
		int h=d.height;
		int w=d.width;
		int i,y;
		
		for (i=1;i<labels.length;i++) {
			d=labels[i].getPreferredSize();
			if (d.width>w) w=d.width;
		}

		for (i=0,y=0;i<labels.length;i++,y+=h)
			labels[i].setBounds(2,y,w,h);
        
        // Adds 10 px of width and 2 px of height. For example, three labels 16 px high with the
        // widest 120 px give 130 x 50.
        d.width  = w+10;
        d.height = h*labels.length+2;
        return  d; 
    }

    public void setToolTipValues(String tv) 
    {
    	// String.split drops trailing empty pieces, so a trailing '#' adds no blank line, while an
    	// empty string still gives one empty label.
    	String [] sa=tv.split("#");
    	int i;
    	
    	removeAll();
    	labels=new JLabel[sa.length];

		for (i = 0; i < sa.length;i ++) {
    		JLabel lab=new JLabel();
    		lab.setText(sa[i]);
    		lab.setFont(SChartFonts.fontt);
    		add(lab);
    		labels[i]=lab;
    	}
		// revalidate is needed so the new labels are laid out and the size is measured again.
		revalidate();
    }
 
}
