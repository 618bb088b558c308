package ui;

import java.awt.Color;

public class Colors {

	/**
	 * The only input to calculate; changing it later does not update the derived colors.
	 */
	private static int themeColor = 0xFFF3DD;
	/** The theme dark1. */
	private static int themeDark1 = 0xFFFFFF;
	/** The theme dark2. */
	private static int themeDark2 = 0xF0F0F0;
	/** The theme dark3. */
	private static int themeDark3 = Color.gray.getRGB();
	/** The theme border. */
	private static int themeBorder = Color.black.getRGB();
	/** The theme caption. */
	private static int themeCaption = Color.black.getRGB();

	private static int selectionColor = 0x807A70;
	private static int headerColor = 0xECE9D8;
	private static int row0Color = Color.BLACK.getRGB();
	private static int row1Color = new Color(64, 64, 64).getRGB();
	private static int textColor = 0xFFFFFF;
	private static final Color globalBgColor = new Color(255, 237, 205);

	/**
	 * Gets the theme background color.
	 * 
	 * @return the theme background color
	 */
	public static final Color getThemeBackGroundColor() {
		return globalBgColor;
	}

	/**
	 * Gets the selection color.
	 * 
	 * @return the selection color
	 */
	public static int getSelectionColor() {
		return selectionColor;
	}

	/**
	 * Gets the header color.
	 * 
	 * @return the header color
	 */
	public static int getHeaderColor() {
		return headerColor;
	}

	/**
	 * Gets the row0 color.
	 * 
	 * @return the row0 color
	 */
	public static int getRow0Color() {
		return row0Color;
	}

	/**
	 * Gets the row1 color.
	 * 
	 * @return the row1 color
	 */
	public static int getRow1Color() {

		return row1Color;
	}

	/**
	 * Gets the theme color.
	 * 
	 * @return the theme color
	 */
	public static int getThemeColor() {
		return themeColor;
	}

	/**
	 * Gets the text color.
	 * 
	 * @return the text color
	 */
	public static int getTextColor() {
		return textColor;
	}

	/**
	 * Gets the theme dark1.
	 * 
	 * @return the theme dark1
	 */
	public static int getThemeDark1() {
		return themeDark1;
	}

	/**
	 * Gets the theme dark2.
	 * 
	 * @return the theme dark2
	 */
	public static int getThemeDark2() {
		return themeDark2;
	}

	/**
	 * Gets the theme dark3.
	 * 
	 * @return the theme dark3
	 */
	public static int getThemeDark3() {
		return themeDark3;
	}

	/**
	 * Gets the theme border.
	 * 
	 * @return the theme border
	 */
	public static int getThemeBorder() {
		return themeBorder;
	}

	/**
	 * Gets the theme caption.
	 * 
	 * @return the theme caption
	 */
	public static int getThemeCaption() {
		return themeCaption;
	}

	/**
	 * Derives the dark, border, caption and header colors from the theme color.
	 */
	private static void calculate() {
		// Saturation is the second entry; each dark shade raises it by a fixed step capped at 100,
		// so 90 plus 20 gives 100, not 110.
		int[] hsl = ColorUtils.RGB2HSB(themeColor);
		int s = hsl[1];
		s = s + 5;
		if (s > 100)
			s = 100;

		themeDark1 = ColorUtils.ColorFromHSB(hsl[0], s, hsl[2]);
		s = hsl[1];
		s = s + 20;
		if (s > 100)
			s = 100;

		themeDark2 = ColorUtils.ColorFromHSB(hsl[0], s, hsl[2]);
		s = hsl[1];
		s = s + 25;
		if (s > 100)
			s = 100;

		themeDark3 = ColorUtils.ColorFromHSB(hsl[0], s, hsl[2]);
		// Border and caption take only the theme hue; their other two components are fixed.
		themeBorder = ColorUtils.ColorFromHSB(hsl[0], (float) 55, (float) 85);
		themeCaption = ColorUtils.ColorFromHSB(hsl[0], (float) 85, (float) 55);

		// The header follows the second dark shade, replacing its initial value.
		headerColor = themeDark2;
	}

	static {
		// Runs after the field initializers above, so it reads themeColor and overwrites the dark,
		// border, caption and header values set there.
		calculate();
	}

}
