/*
 * Fetches the order book for a token from a URL made by appending the token's decimal value to
 * AppParams.lqurl, reading one comma-separated level per line. Blank lines are skipped and every
 * field is trimmed. Any exception while connecting or reading is swallowed, so the caller gets an
 * empty or partly filled book rather than null.
 */
package app.zendalix.datasource;

import app.AppParams;
import app.zendalix.OrderBook;
import app.zendalix.OrderBookPriceLevel;
import app.zendalix.OrderBookSide;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

public class URLBasedZendaLixDataSource extends
		AbstractLiquidtyScheduleDataSource {
	
	private OrderBookPriceLevel getPriceLevelFromLine(String line) {
		String[] parts = StringUtils.split(line, ',');
		if (ArrayUtils.getLength(parts) >= 4) {
			OrderBookSide side = OrderBookSide.fromString(parts[0].trim());
			if (side == OrderBookSide.UNKNOWN) {
				return null;
			}
			// Prices arrive scaled by 100: the line "1, 10050, 200, 3" becomes a BID at 100.5 for
			// 200 units across 3 orders.
			float px = NumberUtils.toFloat(parts[1].trim(), 0f) / 100;
			int qty = NumberUtils.toInt(parts[2].trim(), 0);
			int numOrders = NumberUtils.toInt(parts[3].trim(), 0);
			
			if (px > 0 && qty > 0 && numOrders > 0) {
				return new OrderBookPriceLevel(side, px, qty, numOrders);
			}
		}
		return null;
	}

	@Override
	public OrderBook getOrderBookForToken(int token) {
		OrderBook orderbook = new OrderBook();
		try {
			String url = AppParams.lqurl + token;
			URL datasourceURL = new URL(url);
			try (BufferedReader in = new BufferedReader(
					new InputStreamReader(datasourceURL.openStream()))) {
			String inputLine;
			while ((inputLine = in.readLine()) != null) {
				
				String ipl = inputLine.trim();
				
				// Lines that are empty after trimming are not parsed.
				if (!ipl.equals("")) {
					orderbook.addPriceLevel(getPriceLevelFromLine(inputLine.trim()));	
				}
			}
			}
		} catch (Exception e) {
		}

		return orderbook;
	}
}
