/*
 * Subclasses only supply an OrderBook for a token; getZendaLixDataForToken pairs it with the
 * token's base price from SymbolsInventory to build the schedule, returning null when no book is
 * produced.
 */
package app.zendalix.datasource;

import app.zendalix.ZendaLix;
import app.zendalix.OrderBook;

import symbols.SymbolsInventory;

public abstract class AbstractLiquidtyScheduleDataSource implements
		ILiquidtyScheduleDataSource {

	@Override
	public ZendaLix getZendaLixDataForToken(int token,
			float dayMinMaxPct, float liquidityRangePct, int numLiquidRanges) {
		OrderBook orderbook = getOrderBookForToken(token);
		if (orderbook != null) {
			return orderbook.getLiquidtySchedule(
					SymbolsInventory.getBasePriceForTokenLQ(token),
					dayMinMaxPct, liquidityRangePct, numLiquidRanges);
		}
		
		return null;
	}

	public abstract OrderBook getOrderBookForToken(int token);
}
