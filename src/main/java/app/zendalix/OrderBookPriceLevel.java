/*
 * Holds one immutable order-book price level: its side, price, total quantity and order count, as
 * parsed by the data sources and stored by OrderBook under its price.
 */
package app.zendalix;

public class OrderBookPriceLevel {
	private final OrderBookSide side;
	private final float price;
	private final int qty;
	private final int numOrders;
	
	public OrderBookPriceLevel(OrderBookSide side, float price, int qty, int numOrders) {
		this.side = side;
		this.price = price;
		this.qty = qty;
		this.numOrders = numOrders;
	}

	/**
	 * @return the side
	 */
	public OrderBookSide getSide() {
		return side;
	}

	/**
	 * @return the price
	 */
	public float getPrice() {
		return price;
	}

	/**
	 * @return the qty
	 */
	public int getQty() {
		return qty;
	}

	/**
	 * @return the numOrders
	 */
	public int getNumOrders() {
		return numOrders;
	}
	
	
	
}
