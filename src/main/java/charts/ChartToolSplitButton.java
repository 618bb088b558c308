/*
 * Paints a fixed-size toolbar button with a text label, then an image, then a small downward
 * arrow. When the inherited hover flag is set, it also draws a rounded highlight and a divider
 * before the arrow. The label width measured in the constructor sets the reported size and every
 * horizontal offset in the painting. Preferred, minimum and maximum sizes are equal, so a layout
 * cannot stretch the button.
 */
package charts;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.geom.GeneralPath;
import java.util.Map;

import javax.swing.JButton;

public class ChartToolSplitButton extends ChartToolButton{
    private static final long serialVersionUID = 1L;
    private Font font;

    /**
     * Measures the label with the font of a throwaway JButton so the text matches standard button
     * text; swidth then drives both getPreferredSize and paintComponent.
     */
    public ChartToolSplitButton(String text, String path, String tooltip){
        super(text,path,tooltip);
        JButton b = new JButton();
        font = b.getFont();
        swidth = b.getFontMetrics(font).stringWidth(text);
    }
    public Dimension getPreferredSize() {
        // An empty label keeps only the 32-pixel image-and-arrow area.
        if (swidth==0){
            return new Dimension(32, 24);
        }
        // Two pixels of margin on each side of the text, plus 32 for the image and arrow; a
        // 40-pixel label gives 76 by 24.
        int w = 2+swidth+2+32;
        return new Dimension(w, 24);
    }
    public Dimension getMinimumSize() {
        return getPreferredSize();
    }
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }
    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (hover){
            g2.setColor(bg);
            g2.fillRoundRect(1, 1, w-2, h-2,4,4);
            g2.setColor(Color.gray);
            g2.drawRoundRect(1, 1, w-2, h-2,4,4);
            // The divider sits at swidth+24, between the image drawn at swidth+4 and the arrow
            // that starts at swidth+26.
            g2.drawLine(2+swidth+22,1,2+swidth+22,h-1);
        }    
        GeneralPath path = new GeneralPath();
        // The triangle spans swidth+26 to swidth+32, with its tip three pixels lower at y 13.
        path.moveTo(2+swidth+24, 10);
        path.lineTo(2+swidth+27, 13);
        path.lineTo(2+swidth+30, 10);
        g2.setColor(Color.black);
        g2.fill(path); 
        g2.drawImage(img, swidth+4, 4, this);
        // The copy is disposed before the text is drawn, so the antialiasing hint set above does
        // not reach the label; the text uses the desktop font hints on the passed-in Graphics
        // instead.
        g2.dispose();
        g2 = (Graphics2D) g;
        Toolkit tk = Toolkit.getDefaultToolkit();
        @SuppressWarnings("unchecked")
		Map<RenderingHints.Key, ?> desktopHints =
            (Map<RenderingHints.Key, ?>) tk.getDesktopProperty("awt.font.desktophints");
        g2.setFont(font);
        if (desktopHints != null) {
            g2.addRenderingHints(desktopHints);
        } 
        // A baseline of 18 places the text inside the 24-pixel height.
        g2.drawString(text, 2,18);
    }
}
