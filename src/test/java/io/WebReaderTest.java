package io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;

import org.junit.jupiter.api.Test;

import support.StandIn;

/**
 * An answer that is missing is never handed on as data: the byte parsers get nothing, the file
 * readers null, and the line readers an error.
 */
class WebReaderTest {

	@Test
	void missingAnswerIsNotData() throws Exception {
		StandIn.start();
		String missing = "http://" + System.getProperty("data.server") + "/nxd/res/D/99999.txt";
		assertEquals(0, WebReader.readUrlAndGetResponseBytes(missing, "").length);
		assertNull(WebReader.readFilebyHandler(missing));
		assertThrows(IOException.class, () -> WebReader.readUrlAndGetReponseContentLinesFromUrl(missing));
	}
}
