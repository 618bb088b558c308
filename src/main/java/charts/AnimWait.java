package charts;

import images.Images;

import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * Animation wait UI class
 * 
 */
public class AnimWait extends JComponent {
	private static final long serialVersionUID = 1L;
	private ImageIcon icon;

	/**
	 * Creates a new instance of AnimWait
	 */
	public AnimWait() {
		this("animwait.gif");
	}

	/**
	 * Creates a new instance of AnimWait
	 * @param path the path for the wait gif
	 */
	public AnimWait(String path) {
		setOpaque(false);
		icon = Images.LoadImageIcon(path);
		// Registering this component as the observer makes each new GIF frame repaint it.
		icon.setImageObserver(this);
	}

	@Override
    protected void paintComponent(Graphics g) {
		int w = getWidth();
		int h = getHeight();
		// Centers a fixed 50-pixel square; components smaller than that get negative offsets.
		int x = (w - 50) / 2;
		int y = (h - 50) / 2;

		icon.paintIcon(this, g, x, y);
	}
}
