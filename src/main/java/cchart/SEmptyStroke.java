/*
 * Stroke whose outline for any shape is one shared zero-size Rectangle, so nothing gets drawn.
 */
package cchart;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * Empty stroke style.
 */
class SEmptyStroke implements Stroke {
	private static Rectangle r = new Rectangle();

	@Override
	public Shape createStrokedShape(Shape p) {
		return r;
	}
}
