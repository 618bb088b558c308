/*
 * Lays out components as a two-column form. Components are taken in pairs: the first is
 * right-aligned against a shared column edge, and the second is left-aligned after the gap. Each
 * row is as tall as its taller member, and both members are centred vertically.
 * preferredLayoutSize stores the column widths in the left and right fields, which layoutContainer
 * then reuses, so it calls preferredLayoutSize first.
 */
package charts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class FormLayout implements LayoutManager {
    private int hgap=4;
    private int vgap=4;
    private int left=0;
    private int right=0;
    public int getHgap() {
        return hgap;
    }
    public void setHgap(int hgap) {
        this.hgap = hgap;
    }
    public int getVgap() {
        return vgap;
    }
    public void setVgap(int vgap) {
        this.vgap = vgap;
    }
    @Override
    public Dimension preferredLayoutSize(Container cont) {
        // Requires an even component count of label and field pairs; with an odd count, comps[i+1]
        // throws.
        Component comps[]=cont.getComponents();
        left=0;
        right=0;
        Dimension dl,dr;
        int h;
        int height=0;
        for (int i=0;i<comps.length;i+=2){
            dl=comps[i].getPreferredSize();
            dr=comps[i+1].getPreferredSize();
            if (dl.width>left){left=dl.width;}
            if (dr.width>right){right=dr.width;}
            h=dl.height;
            if (dr.height>h){h=dr.height;}
            height+=vgap+h;
        }
        int w=left+hgap+right;
        Insets ins=cont.getInsets();
        w+=ins.left+ins.right;
        // The loop adds one vgap per row, so one is taken back; rows of 20 and 24 with vgap 4 give
        // 4+20+4+24-4 = 48, plus insets.
        height+=ins.top+ins.bottom-vgap;
        return new Dimension(w,height);
    }

    @Override
    public void layoutContainer(Container cont) {
        preferredLayoutSize(cont);
        Component comps[]=cont.getComponents();
        // x is the boundary between the columns: left components end at x, and right ones start at
        // x+hgap.
        int x=left+cont.getInsets().left;
        int y=cont.getInsets().top;
        Dimension dl,dr;
        int h;
        for (int i=0;i<comps.length;i+=2){
            dl=comps[i].getPreferredSize();
            dr=comps[i+1].getPreferredSize();
            if (dl.width>left){left=dl.width;}
            if (dr.width>right){right=dr.width;}
            h=dl.height;
            if (dr.height>h){h=dr.height;}
            // Centres each member in its row: a 16-pixel label in a 24-pixel row starts 4 pixels
            // down.
            comps[i].setBounds(x-dl.width,y+((h-dl.height)/2),dl.width,dl.height);
            comps[i+1].setBounds(x+hgap,y+((h-dr.height)/2),dr.width,dr.height);
            y+=h+vgap;
        }
    }
    @Override
    public Dimension minimumLayoutSize(Container cont) {
        return preferredLayoutSize(cont);
    }
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }
    @Override
    public void removeLayoutComponent(Component comp) {
    }
}
