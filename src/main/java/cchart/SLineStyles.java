package cchart;

import java.awt.BasicStroke;
import java.awt.Stroke;

class SLineStyles {
	private static Stroke[] strokes = new Stroke[16];

	static {
		for (int i = 0; i < 16; i++) {
			// i / 4 selects width 1.0, 1.5, 2.0 or 2.5, and i % 4 selects solid, short dash, long
			// dash or dash-dot. E.g. i = 6 gives width 2.0 with a 6-on, 4-off dash.
			float width = (((float) (i / 4)) * 0.5f + 1.0f);
			int dash = i % 4;
			switch (dash) {
			case 0:
				strokes[i] = new BasicStroke(width);
				break;
			case 1:
				strokes[i] = getDashStroke(width, 2, 2);
				break;
			case 2:
				strokes[i] = getDashStroke(width, 6, 4);
				break;
			case 3:
				strokes[i] = getDashDotStroke(width, 6, 4);
				break;
			}
		}
	}

	static Stroke getStrokeStyle(int n) {
		// Out-of-range indexes fall back to style 0, a solid 1px line.
		if (n < 0 || n >= strokes.length) {
			n = 0;
		}
		return strokes[n];
	}

	/**
	 * Creates a dashed BasicStroke object with CAP_BUTT and JOIN_BEVEL, using
	 * the given dash and gap lengths.
	 */
	private static Stroke getDashStroke(float width, int on, int off) {
		float[] dashes = { on, off };
		return new BasicStroke(width, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL, 1.0f, dashes, 0.0f);
	}

	/**
	 * Gets a dash-dot shaped stroke.
	 * 
	 * @param width
	 *            the width of stroke
	 * @param on
	 *            the dash length
	 * @param off
	 *            the space between dash and dot
	 * @return the Stroke object
	 */
	private static Stroke getDashDotStroke(float width, int on, int off) {
		// Pattern is dash, gap, a one-unit dot, gap.
		float[] dashes = { on, off, 1f, off };
		return new BasicStroke(width, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_BEVEL, 1.0f, dashes, 0.0f);
	}
}
