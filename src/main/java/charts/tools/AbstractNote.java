package charts.tools;

import charts.ChartArea;

import java.awt.Color;
import java.awt.Graphics2D;

/** Common function between Notes * */
abstract class AbstractNote implements Note {
    protected boolean selected;
    protected ChartArea area;
    /** color of tool * */
    protected Color color;
    /** line style * */
    protected int lineStyle;
    /** Is plot to be compared * */
    protected boolean comparing;


    protected AbstractNote(ChartArea area) {
        this.area = area;
    }


    @Override
    public ChartArea getArea() {
        return area;
    }


    @Override
    public boolean isSelected() {
        return selected;
    }


    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    public Color getColor() {
        return color;
    }


    @Override
    public void setColor(Color color) {
        this.color = color;
    }


    public int getLineStyle() {
        return lineStyle;
    }


    @Override
    public void setLineStyle(int lineStyle) {
        this.lineStyle = lineStyle;
    }


    @Override
    public void setComparing(boolean comparing) {
        this.comparing = comparing;
    }


    /**
     * Helping function to paint a small rectangle as part of selected 'stuff'
     *
     * @param g graphics
     * @param x x in pixels
     * @param y y in pixels
     */
    protected void drawSelection(Graphics2D g, int x, int y) {
        // Handles are always black so they stand out whatever the tool color; the graphics color
        // stays black afterwards.
        g.setColor(Color.black);
        // A 5x5 square from (x-2, y-2) is centered on (x, y), two pixels each side, the same box
        // the tools use for hit tests.
        g.fillRect(x - 2, y - 2, 5, 5);
    }
}
