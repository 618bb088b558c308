package data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.AppParams;

import io.WebReader;

import org.apache.commons.lang3.StringUtils;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import support.Program;

import symbols.Indices;
import symbols.SymbolsInventory;

/**
 * Decoding of the data server's binary records, checked against its text files. The program runs
 * (PostData reports to its windows) with its own polling stopped, so the test alone decodes.
 */
class PostDataTest {

	@BeforeAll
	static void start() throws Exception {
		Program.start();
		Reader.Stop();
	}

	@Test
	void snapshotRecords() throws Exception {
		byte[] ss = WebReader.readUrlAndGetResponseBytes(AppParams.dget, "SS,0,0,0,0,0");
		Index.Init();
		Symbol.Init();
		PostData.PostAll(ss, ss.length, false);

		// I records: the index names, token in two 6-bit digits (XCoder).
		int indices = 0;
		for (String s : WebReader.readUrlAndGetReponseContentLinesFromUrl(AppParams.idxget))
			if (!s.startsWith("#")) {
				String[] f = StringUtils.split(s, ',');
				assertEquals(f[1], Index.getIndexName(Integer.parseInt(f[2])));
				indices++;
			}
		// #X: the index count comes back in the next request.
		assertTrue(PostData.mkReq().startsWith("d;X," + indices + ","));
		// c and C records: previous closes, as the end-of-day files give them.
		for (String s : WebReader.readUrlAndGetReponseContentLinesFromUrl(AppParams.eodidx)) {
			String[] f = StringUtils.split(s, ',');
			assertEquals(Integer.parseInt(f[5]), Index.getClosePriceasInt(Indices.getIndexTokenforName(f[0])));
		}
		for (String s : WebReader.readFilebyHandler(AppParams.eodParam)) {
			String[] f = StringUtils.split(s, ',');
			assertEquals(Integer.parseInt(f[5]), Symbol.getClosePriceasInt(Integer.parseInt(f[1])));
		}
		// G records carry negative values (theta, put delta) as two's complement.
		boolean negative = false;
		for (int t : SymbolsInventory.getAllOptionContractTokens()) {
			assertTrue(Symbol.getTheta(t) <= 0);
			assertTrue(Math.abs(Symbol.getDelta(t)) <= 1);
			negative |= Symbol.getTheta(t) < 0;
		}
		assertTrue(negative);
	}

	@Test
	void pollRecordsOfTheSelectedContract() throws Exception {
		// A contract other than the one the program shows, so no trades of it are held yet.
		int token = SymbolsInventory.getAllContractTokens()[0];
		if (token == STS.getToken())
			token = SymbolsInventory.getAllContractTokens()[1];
		STS.SetToken(token);
		MBP.SetToken(token);
		String req = PostData.mkReq();
		assertTrue(req.contains(";ST," + token + ";P," + token));
		byte[] poll = WebReader.readUrlAndGetResponseBytes(AppParams.dget, req);
		PostData.PostAll(poll, poll.length, true);

		// t records: its latest trades, newest first, the newest being its last trade (T).
		assertTrue(STS.getCount() > 1);
		TSTS sts = STS.getTable();
		int price = sts.FieldNumber("TRADE_PRICE"), time = sts.FieldNumber("TRADE_TIME");
		assertEquals(Symbol.getTradePrice(token), Float.parseFloat(sts.Value(0, price)), 0.001);
		assertTrue(sts.Value(0, time).compareTo(sts.Value(1, time)) > 0);
		// P and p records: five levels of depth; the best level is the best bid and ask (B).
		assertEquals(Symbol.getBidPrice(token), Float.parseFloat(MBP.getValue(token, 0, 2)), 0.001);
		assertEquals(Symbol.getAskPrice(token), Float.parseFloat(MBP.getValue(token, 0, 3)), 0.001);
		assertTrue(Float.parseFloat(MBP.getValue(token, 4, 2)) < Float.parseFloat(MBP.getValue(token, 0, 2)));
		assertFalse(MBP.getTotalBid().equals("0"));
	}
}
