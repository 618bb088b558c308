/*
 * Builds sixteen line strokes once at class load, four widths times four dash patterns, and hands
 * them out by index.
 */
package charts;

import java.awt.BasicStroke;
import java.awt.Stroke;

public class LineStyles {
    private static Stroke[] strokes = new Stroke[16];
    static {
        for (int i=0;i<16;i++){
            // Each group of four indices shares a width: i/4 gives 1, 1.5, 2 or 2.5 pixels, and
            // i%4 picks solid, dotted, dashed or dash-dot. Index 6 is width 1.5 with 6-on, 4-off
            // dashes.
            float width=(i/4)*0.5f+1;
            int dash=i%4;
            switch (dash){
                case 1:
                    strokes[i]=getDashStroke(width,2,2);
                    break;
                case 2:
                    strokes[i]=getDashStroke(width,6,4);
                    break;
                case 3:
                    strokes[i]=getDashDotStroke(width,6,4);
                    break;
                default:
                    strokes[i]=new BasicStroke(width);
                    break;
            }
        }
    }
    public static Stroke getStrokeStyle(int n){
        // Out-of-range indices map to the solid, 1-pixel stroke.
        if ((n<0)||(n>=strokes.length)){
            n=0;
        }
        return strokes[n];
    }
    private static Stroke getDashStroke(float width, int on, int off){
    	float[] dashes = { on,off };
    	return new BasicStroke(width,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, dashes, 0f);
    }
    private static Stroke getDashDotStroke(float width, int on, int off){
    	// The dash-dot pattern is 6 on, a gap, a 1-unit dot, then the same gap again.
    	float[] dashes = { on, off, 1f, off };
    	return new BasicStroke(width,BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, dashes, 0f);
    }
}
