/*
 * Rounds a payoff value to a step that grows with its size. The map bands values by lower bound,
 * rounder picks the step of the band the value falls in, and getRoundedValue snaps the input to
 * the nearest multiple of that step.
 */
package app.Options.payoff;

import com.google.common.math.DoubleMath;

import it.unimi.dsi.fastutil.ints.Int2IntAVLTreeMap;
import it.unimi.dsi.fastutil.ints.Int2IntSortedMap;

import java.math.RoundingMode;

public class OptionsPayoffRoundingRegime {

	// Lower bound of the value -> rounding step used from that bound upwards
	private static final Int2IntAVLTreeMap roundingRegime = new Int2IntAVLTreeMap();
	static {
		roundingRegime.put(   0,   1);
		roundingRegime.put( 100,   5);
		roundingRegime.put( 500,  10);
		roundingRegime.put(1000,  20);
		roundingRegime.put(5000,  50);
		roundingRegime.put(10000, 100);
	}

	private OptionsPayoffRoundingRegime() {
	}

	private static final int rounder(final double input) {
		final int baseInput = DoubleMath.roundToInt(input, RoundingMode.HALF_UP);
		if (baseInput < roundingRegime.firstIntKey()) {
			return roundingRegime.get(roundingRegime.firstIntKey());
		} else if (baseInput > roundingRegime.lastIntKey()) {
			return roundingRegime.get(roundingRegime.lastIntKey());
		} else if (roundingRegime.containsKey(baseInput)) {
			return roundingRegime.get(baseInput);
		}
		// headMap excludes baseInput, so its last key is the band's lower bound; for 743 the keys
		// are 0, 100 and 500, giving step 10.
		final Int2IntSortedMap submap = roundingRegime.headMap(baseInput);
		return submap.get(submap.lastIntKey());
	}

	public static int getRoundedValue(final double input) {
		final int rounder = rounder(input);
		// For example, 742.6 uses step 10: round(74.26) is 74, giving 740.
		return (int) (rounder * Math.round(input/rounder));
	}

}
