package charts;

import images.Images;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.ImageIcon;

/**
 * Chart cursor
 */
public class ChartCursor {
	/** Default mode */
	private static final int DEFAULT = 0;
	/** hit mode */
	public static final int HIT = 1;
	/** line mode */
	public static final int LINE = 2;
	/** text mode */
	private static final int TEXT = 3;
	/** ellipse mode */
	private static final int ELLIPSE = 4;
	/** rectangle mode */
	private static final int RECTANGLE = 5;
	/** triangle mode */
	private static final int TRIANGLE = 6;
	/** Fibonacci arc */
	public static final int FIBARC     = 7;
	/** Fibonacci fan */
	public static final int FIBFAN     = 8;
	/** Fibonacci retracement */
	public static final int FIBRTR     = 9;
	/** Trend angle */
	private static final int TLANGLE    = 10;
	/** Speed resistance lines */
	private static final int SPEEDRESIST = 11;
	/** Adjust mode */
	public static final int ADJUST = 12;
	/** APF */
	public static final int APF = 13;
	/** Q Lines */
	public static final int QLINES = 14;
	/** Number of cursor styles */
	private static final int MAX = 15;

	/**
	 * Get a cursor style
	 * @param n style ID
	 * @return style
	 */
	public static Cursor getCursor(int n) {
		// IDs outside 0 to 14 fall back to the default cursor.
		if (n < DEFAULT || n >= MAX)
			return Cursor.getDefaultCursor();
		
		return cursors[n];
	}

	/**
	 * Resize a cursor
	 * @return resized cursor
	 */
	static Cursor resizeCursor() {
		// Vertical resize cursor, not one of the indexed styles.
		return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
	}

	/**
	 * Must stay above the static block, because its initializer has to run before the block fills
	 * it.
	 */
	private static Cursor[] cursors = new Cursor[MAX];

	static {
		cursors[DEFAULT] = Cursor.getDefaultCursor();
			// Every ID below MAX needs an entry here, or getCursor returns null for it.
			mkCursor(HIT,  "CurHit");	
			mkCursor(LINE, "CurPencil");	
			mkCursor(TEXT, "CurText");
			mkCursor(ELLIPSE, "CurEllipse");
			mkCursor(RECTANGLE, "CurRect");
			mkCursor(TRIANGLE, "CurTriangle");
			mkCursor(FIBARC, "CurFibArc");
			mkCursor(FIBFAN, "CurFibFan");
			mkCursor(FIBRTR, "CurFibRtr");
			mkCursor(TLANGLE, "CurTAngle");
			mkCursor(SPEEDRESIST, "CurSpeedRes");
			mkCursor(ADJUST, "CurAdjust");
			mkCursor(APF, "CurAPF");
			mkCursor(QLINES, "CurQLines");
	}

	/**
	 * Loads name + ".png", makes its red pixels transparent and uses the top-left corner as the
	 * hotspot.
	 */
	private static void mkCursor(int n, String name) {
		String path = name + ".png";
		ImageIcon icon = Images.LoadImageIcon(path);
		Image img = mkTransparent (icon.getImage(), Color.red);
		Point hotspot = new Point(0, 0);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		cursors[n] = toolkit.createCustomCursor(img, hotspot, name);
	}
	
	private static Image mkTransparent (Image img, Color bkColor) {
		ImageProducer producer = new FilteredImageSource(img.getSource(), new AlphaMask(bkColor));
		return Toolkit.getDefaultToolkit().createImage(producer);
	}
}
