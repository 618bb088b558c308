/*
 * Maps a price field code to its chart-data array; names follow the codes: 0 Close, 1 Open, 2
 * High, 3 Low.
 */
package charts;

public class Source {

	private static String[] names = new String[] {"Close","Open","High","Low"};

	static String[] getNames() {
		return names;
	}

	public static String getName(int n) {
		if (n < 0 || n >= names.length)
			return "";

		return names[n];
	}

	public static float[] getSource(ChartState state, int field) {

		switch (field) {
		case 1:
			return state.getData().getOpen();

		case 2:
			return state.getData().getHigh();

		case 3:
			return state.getData().getLow();

		// Code 0 and any unknown code both give close.
		default:
			return state.getData().getClose();
		}
	}

}
