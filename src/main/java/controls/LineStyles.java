/*
 * Builds 16 shared strokes once, when the class loads. Index n takes its width from n/4 (1, 1.5, 2
 * or 2.5 px) and its pattern from n%4 (solid, short dash, long dash or dash-dot).
 */
package controls;

import java.awt.BasicStroke;
import java.awt.Stroke;

class LineStyles
{
	private static Stroke[] strokes = new Stroke[16];
	static
	{
		for ( int i = 0; i < 16; i++ )
		{
			// Example: i 6 gives width 0.5*1+1 = 1.5 and dash 2, a 6-on, 4-off pattern.
			float width = (i / 4) * 0.5F + 1;
			int dash = i % 4;
			
			switch ( dash )
			{
				case 1:
					strokes[i] = getDashStroke(width, 2, 2);	
					break;
				case 2:
					strokes[i] = getDashStroke(width, 6, 4);
					break;
				case 3:
					strokes[i] = getDashDotStroke(width, 6, 4);
					break;
				default:
					strokes[i] = new BasicStroke(width);
					break;
			}	
		}	
	}

	static Stroke getStrokeStyle(int n)
	{
		// Any index outside 0..15 falls back to stroke 0, the 1-px solid line.
		if ( n < 0 || n >= strokes.length )
			n = 0;

		return strokes[n];
	}
	
	private static Stroke getDashStroke(float width, int on, int off)
	{
		float[] dashes = { on, off };
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, dashes, 0f);
	}

	private static Stroke getDashDotStroke(float width, int on, int off)
	{
		// Pattern: a dash, a gap, a 1-unit dot, then another gap.
		float[] dashes = { on, off, 1, off };
		return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 1f, dashes, 0f);
	}
}
