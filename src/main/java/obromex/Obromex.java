/*
 * Pane that shows the index table over a faded background image and adds a chart button to its
 * toolbar; mkChanges asks the table to redraw its values.
 */
package obromex;

import app.ButtonIndexChart;

import controls.AppPane;
import controls.Draw;
import controls.ToolBar;

import images.Images;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class Obromex extends AppPane
{
    private static final long serialVersionUID = 1L;
    private ImageIcon ic;
    
    private ObromexTable table = new ObromexTable();
	public Obromex()
	{
		setLayout(new BorderLayout());
		setText("NCDEX Krishi Index");
        ic = Images.LoadImageIcon("obromex.png");
		add(table, BorderLayout.CENTER);
		setToolBar(getToolBar());
	}

	private void setToolBar(ToolBar tb)
	{
		tb.add(new ButtonIndexChart());
	}

	public void mkChanges()
	{
		table.mkChanges();
	}
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		Draw d = new Draw(g);
        int w = getWidth();
        int h = getHeight();
        // The image is drawn between two white fills of the area below the 24-pixel top strip, and
        // the second fill is painted over it; the table is not opaque, so this shows through.
        d.fillRectangle(1,24, w-2,h-26, 0xffffff);
		g.drawImage(ic.getImage(),40,h/2 - ic.getIconHeight()/2 + 10,null);
        d.fillRectangle(1,24, w-2,h-26, 0xffffff, 230);
			}
}
