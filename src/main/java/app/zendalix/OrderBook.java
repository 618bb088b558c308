/*
 * Collects bid and ask price levels and turns them, with a base price, into a ZendaLix liquidity
 * schedule. addPriceLevel stores levels by price on their side, replacing any earlier level at the
 * same price. getLiquidtySchedule splits prices around the base into a central liquid band and an
 * illiquid band on each side, and hands those ranges plus both sides' levels to the builder.
 */
package app.zendalix;

import com.google.common.collect.Range;
import com.google.common.math.DoubleMath;
import com.google.common.primitives.Floats;

import it.unimi.dsi.fastutil.floats.Float2ObjectAVLTreeMap;

import java.math.RoundingMode;
import java.util.TreeSet;

public class OrderBook {
	/**
	 * The reversed comparator keeps bids highest price first; asks below are lowest first.
	 */
	private final Float2ObjectAVLTreeMap<OrderBookPriceLevel> bids = new Float2ObjectAVLTreeMap<>((s1, s2) -> Floats.compare(s2, s1));
	private final Float2ObjectAVLTreeMap<OrderBookPriceLevel> asks = new Float2ObjectAVLTreeMap<>((s1, s2) -> Floats.compare(s1, s2));
	
	public void addPriceLevel(OrderBookPriceLevel priceLevel) {
		//throw out negative and zero price entries
		if (priceLevel == null || priceLevel.getPrice() <= 0) {
			return;
		}
		
		switch (priceLevel.getSide()) {
			case ASK: {
				asks.put(priceLevel.getPrice(), priceLevel);
				break;
			}
			
			case BID: {
				bids.put(priceLevel.getPrice(), priceLevel);
				break;
			}
			// UNKNOWN side levels are dropped here.
			default: {
				break;
			}
		}
	}
	
	public ZendaLix getLiquidtySchedule(float basePrice, float dayHighLowPct, float liquidityRangePct, int numLiquidRanges) {
		return new ZendaLix.ZendaLixBuilder()
			.withPriceRangeSet(getPriceRangeSet(basePrice, dayHighLowPct, liquidityRangePct, numLiquidRanges))
			.withBidLevels(bids.values())
			.withAskLevels(asks.values())
			.build();
	}
	
	/*
	 total range = range between dayhigh & daylow
	 liquidty range = 2 * liquidity pct
	 illiquid ranges are split 50/50 between top and bottom of total range
	 liquid range is split equally between number of liquid ranges
	*/
	private TreeSet<Range<Float>> getPriceRangeSet(float basePrice, float dayHighLowPct, float liquidityRangePct, int numLiquidRanges) {
		//sort by lower endpoint, lower price first
		TreeSet<Range<Float>> ranges = new TreeSet<>((r1, r2) -> Floats.compare(r1.lowerEndpoint(), r2.lowerEndpoint()));
		
		//1st process the middle band
		
		float bp = basePrice / 100;
		// Example: basePrice 10000 gives bp 100, and liquidityRangePct 0.5 gives a liquid band
		// from 50 to 150, rounded outward.
		int liquidRangeStartPrice = DoubleMath.roundToInt(bp * (1 - liquidityRangePct), RoundingMode.DOWN);
		int liquidRangeEndPrice = DoubleMath.roundToInt(bp * (1 + liquidityRangePct), RoundingMode.UP);
		createAndAddRanges(ranges, liquidRangeStartPrice, liquidRangeEndPrice, numLiquidRanges, 0x1);

		//2nd process illiquid ranges
		int numIlliquidRanges = 10 - numLiquidRanges;
		// An odd remainder is truncated: 3 liquid ranges leave 7, so each side gets 3.
		// numLiquidRanges must be 1 to 8, or a side gets zero steps and the division in
		// createAndAddRanges throws.
		int topAndBottomNRanges = numIlliquidRanges / 2;
		//2.1 top illiquid range
		int topIlliquidRangeStartPrice = DoubleMath.roundToInt(bp * (1 - dayHighLowPct), RoundingMode.DOWN);
		int topIlliquidRangeEndPrice = liquidRangeStartPrice;
		createAndAddRanges(ranges, topIlliquidRangeStartPrice, topIlliquidRangeEndPrice, topAndBottomNRanges, 0x0);

		//2.2 bottom illiquid range
		int bottomIlliquidRangeStartPrice = liquidRangeEndPrice;
		// This band lies above the liquid band, from the liquid end up to bp*(1+dayHighLowPct).
		int bottomIlliquidRangeEndPrice = DoubleMath.roundToInt(bp * (1 + dayHighLowPct), RoundingMode.UP);
		createAndAddRanges(ranges, bottomIlliquidRangeStartPrice, bottomIlliquidRangeEndPrice, topAndBottomNRanges, 0x1);

		// The set orders by lower endpoint, so a range whose lower endpoint equals one already
		// added is not stored.
		return ranges;
	}
	
	
	/**
	 * Splits start..end into numsteps open-closed ranges; start 50, end 150, 4 steps gives
	 * stepsize 25 and (50,76], (75,101], (100,126], (125,151].
	 */
	private void createAndAddRanges(TreeSet<Range<Float>> ranges, int start, int end, 
			int numsteps, int incflag) {
		// Integer division drops the remainder, which the last range absorbs: start 25, end 50, 3
		// steps gives stepsize 8 and a last range (41,51].
		int stepsize = (end - start) / numsteps;
		int laststepstart = 0, laststepend = 0;
		for (int i = 0; i < numsteps - 1; i++) {
			laststepstart = start + i * stepsize;
			laststepend = laststepstart + stepsize;
			// The +1 on each upper end makes adjacent ranges overlap by one unit.
			ranges.add(
					Range.openClosed((float) laststepstart, (float) (laststepend + 1))
			);
		}
		if (numsteps == 1) {
			// With a single step the loop never runs, so the one range becomes (start, end+1].
			laststepend = start;
		}
		ranges.add(
				Range.openClosed((float) laststepend, (float) (end + 1))
		);
	}
}
