/*
 * Builds an order book from a local file named by the "zendalix.datasource.file" setting, one
 * semicolon-separated level per line: side code, price, quantity and order count. Prices are used
 * as written, with no scaling.
 */
package app.zendalix.datasource;

import app.zendalix.OrderBook;
import app.zendalix.OrderBookPriceLevel;
import app.zendalix.OrderBookSide;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;

import pro.config.ConfigurationManager;

public class FileBasedZendaLixDataSource extends
		AbstractLiquidtyScheduleDataSource {
	
	/**
	 * Returns null for fewer than four fields, an unknown side, or any price, quantity or count
	 * that is not positive; unparsable numbers default to 0 and are rejected the same way.
	 * addPriceLevel ignores null.
	 */
	private OrderBookPriceLevel getPriceLevelFromLine(String line) {
		String[] parts = StringUtils.split(line, ';');
		if (ArrayUtils.getLength(parts) >= 4) {
			OrderBookSide side = OrderBookSide.fromString(parts[0]);
			if (side == OrderBookSide.UNKNOWN) {
				return null;
			}
			float px = NumberUtils.toFloat(parts[1], 0f);
			int qty = NumberUtils.toInt(parts[2], 0);
			int numOrders = NumberUtils.toInt(parts[3], 0);
			
			if (px > 0 && qty > 0 && numOrders > 0) {
				return new OrderBookPriceLevel(side, px, qty, numOrders);
			}
		}
		return null;
	}

	@Override
	public OrderBook getOrderBookForToken(int token) {
		OrderBook orderbook = new OrderBook();
		
		String fileName = ConfigurationManager.getStringValue("zendalix.datasource.file", "");
		
		File fileToRead = new File(fileName);
		
		// A missing, non-regular or unreadable file yields an empty book rather than null.
		if (fileToRead.exists() && fileToRead.isFile() && fileToRead.canRead()) {
			// The stream reads lazily and is closed by try-with-resources; on an IOException the
			// trace is printed and the levels added so far are kept.
			try (Stream<String> stream = Files.lines(Paths.get(fileToRead.getAbsolutePath()))) {
				stream.forEach(line -> orderbook.addPriceLevel(getPriceLevelFromLine(line)));
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}
		
		return orderbook;
	}
}
