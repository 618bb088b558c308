/*
 * A stroke that turns any shape into an empty rectangle, so drawing with it paints nothing.
 */
package charts;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;

class PEmptyStroke implements Stroke {
	private static Rectangle r=new Rectangle();
    @Override
	public Shape createStrokedShape(Shape p){
    return r;
    }
}
