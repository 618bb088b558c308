/*
 * A fixed palette of forty colours in groups of four, read by index through getCount and getColor.
 */
package charts;

import java.awt.Color;

class Colors{
	/**
	 * Order matters: ColorPanel places index i at column i%8 and row i/8, so each picker row shows
	 * two of these groups, and reordering moves swatches on screen.
	 */
	private static Color[] colors={
            new Color( 0 , 0 , 0 ),
            new Color( 165, 42 ,  0 ),
            new Color(  0 , 64 , 64 ),
            new Color(  0 , 85 ,  0 ),

            new Color(  0 ,  0 , 94 ),
            new Color(  0 ,  0 ,139 ),
            new Color( 75 ,  0 ,130 ),
            new Color( 40 , 40 , 40 ),

            new Color( 139,  0 ,  0 ),
            new Color( 255,104 , 32 ),
            new Color( 139,139 ,  0 ),
            new Color(  0 ,147 ,  0 ),

            new Color( 56 ,142 ,142 ),
            new Color(  0 ,  0 ,255 ),
            new Color(123 ,123 ,192 ),
            new Color(102 ,102 ,102 ),

            new Color( 255,  0 ,  0 ),
            new Color( 255,173 , 91 ),
            new Color( 50 ,205 , 50 ),
            new Color( 60 ,179 ,113 ),

            new Color( 127,255 ,212 ),
            new Color( 125,158 ,192 ),
            new Color( 128,  0 ,128 ),
            new Color( 127,127 ,127 ),

            new Color( 255,192 ,203 ),
            new Color( 255,215 ,  0 ),
            new Color( 255,255 ,  0 ),
            new Color(  0 ,255 ,  0 ),

            new Color( 64 ,224 ,208 ),
            new Color( 192,255 ,255 ),
            new Color( 72 ,  0 , 72 ),
            new Color( 192,192 ,192 ),

            new Color( 255,228 ,225 ),
            new Color( 210,180 ,140 ),
            new Color( 255,255 ,224 ),
            new Color( 152,251 ,152 ),

            new Color( 175,238 ,238 ),
            new Color( 104,131 ,139 ),
            new Color( 230,230 ,250 ),
            new Color( 255,255 ,255 ), 
	};
	static int getCount(){return colors.length;}
	static Color getColor(int n){
		// Out-of-range indices, including negative ones, fall back to black instead of throwing,
		// so callers need no bounds check.
		if ((n<0)||(n>=colors.length)){return Color.black;}
		return colors[n];
	}
}
