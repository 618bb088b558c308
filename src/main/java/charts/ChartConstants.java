package charts;

/**
 * Chart constants
 * 
 *
 */
public class ChartConstants {
	/**
	 * Y axis width
	 */
	public static final int YAxisWidth = 10*ChartFonts.boxWidth;
	/**
	 * x axis height
	 */
	public static final int XAxisHeight = 2*ChartFonts.boxHeight + 2;

	/**
	 * legend height
	 */
	public static final int LegendHeight = 16;
	/**
	 * Chart margin
	 */
	public static final int Margin = 12;
	
	/**
	 * Panel height
	 */
	public static int panelHeight = 80;
	
	/**
	 * Label width
	 */
	public static int labWidth = 5*ChartFonts.boxWidth;

	/**
	 * Blank string
	 */
	public static final String BLANK_STATE_STRING = "BLANK_STATE";
	
	/**
	 * No Spread string	
	 */
	public static final String NO_SPREAD_STATE_STRING = "NO_SPREAD";
}
