/*
 * Holds one price band of a liquidity schedule with bid and ask quantities and order counts; the
 * band is fixed at construction and the counts start at zero.
 */
package app.zendalix;

import com.google.common.collect.Range;
import com.google.common.primitives.Floats;

public class LiquitySchedulePriceRangeLevel implements Comparable<LiquitySchedulePriceRangeLevel> {
	private final Range<Float> priceRange;
	private int totalBidQty=0; private int totalAskQty=0;
	private int totalBidOrders=0; private int totalAskOrders = 0;

	public LiquitySchedulePriceRangeLevel(Range<Float> priceRange) {
		this.priceRange = priceRange;
	}
	
	public int getTotalBidQty(){return totalBidQty;}
	public void setTotalBidQty(int totalBidQty) {this.totalBidQty=totalBidQty;}
	
	public int getTotalAskQty() {return totalAskQty;}
	public void setTotalAskQty(int totalAskQty) {this.totalAskQty=totalAskQty;}
	
	public int getTotalBidOrders() {return totalBidOrders;}
	public void setTotalBidOrders(int totalBidOrders) {this.totalBidOrders=totalBidOrders;}
	
	public int getTotalAskOrders() {return totalAskOrders;}
	public void setTotalAskOrders(int totalAskOrders) {this.totalAskOrders=totalAskOrders;}
	
	public Range<Float> getPriceRange() {
		return priceRange;
	}
	
	/**
	 * Orders by the band's lower endpoint alone, so bands sharing a lower bound compare equal; an
	 * unbounded lower end makes lowerEndpoint throw.
	 */
	public int compareTo(LiquitySchedulePriceRangeLevel o) {
		return Floats.compare(priceRange.lowerEndpoint(), o.priceRange.lowerEndpoint());
	}
}
