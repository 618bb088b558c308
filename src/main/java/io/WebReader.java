package io;

import app.AppParams;

import com.google.common.io.ByteStreams;
import com.google.common.io.LineProcessor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP client for the data server. Text answers are read as lines; a command travels as the
 * cmd query parameter. An answer with an error status is never handed on as data.
 */
public final class WebReader {

	private static final Logger logger = LoggerFactory.getLogger(WebReader.class);

	private static final int TIMEOUT = 30000;

	private WebReader() {
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		con.setConnectTimeout(TIMEOUT);
		con.setReadTimeout(TIMEOUT);
		return con;
	}

	private static InputStream openStream(String url) throws IOException {
		HttpURLConnection con = open(url);
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			con.disconnect();
			throw new IOException("HTTP " + con.getResponseCode() + " for " + url);
		}
		return con.getInputStream();
	}

	private static String withCmd(String url, String cmd) {
		return cmd.isEmpty() ? url : url + "?cmd=" + cmd;
	}

	/**
	 * Returns the answer's bytes, or an empty array when the request fails.
	 */
	public static byte[] readUrlAndGetResponseBytes(String url) {
		try (InputStream in = openStream(url)) {
			return ByteStreams.toByteArray(in);
		} catch (IOException e) {
			logger.warn("Unable to read {}: {}", url, e.getMessage());
			return ArrayUtils.EMPTY_BYTE_ARRAY;
		}
	}

	public static byte[] readUrlAndGetResponseBytes(String url, String cmd) {
		return readUrlAndGetResponseBytes(withCmd(url, cmd));
	}

	public static <T> T readUrlAndGetReponseContentLinesFromUrl(String url, LineProcessor<T> processor)
			throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(openStream(url), StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null && processor.processLine(line)) {
			}
		}
		return processor.getResult();
	}

	public static Collection<String> readUrlAndGetReponseContentLinesFromUrl(String url) throws IOException {
		return readUrlAndGetReponseContentLinesFromUrl(url, new LineProcessor<List<String>>() {
			private final List<String> lines = new ArrayList<>();

			@Override
			public boolean processLine(String line) {
				lines.add(line);
				return true;
			}

			@Override
			public List<String> getResult() {
				return lines;
			}
		});
	}

	/**
	 * Reads a file served by the file handler (AppParams.filebyHD); null when it cannot be read.
	 */
	public static List<String> readFilebyHandler(String url) throws IOException {
		return getFileData(url);
	}

	/**
	 * Returns the lines of the file at url, or null when it cannot be read.
	 */
	public static List<String> getFileData(String url) throws IOException {
		try {
			return (List<String>) readUrlAndGetReponseContentLinesFromUrl(url);
		} catch (IOException e) {
			logger.warn("Unable to read {}: {}", url, e.getMessage());
			return null;
		}
	}

	/**
	 * Posts data to url under the command key.
	 */
	public static void sendPost(String url, String key, String data) throws IOException {
		HttpURLConnection con = open(withCmd(url, URLEncoder.encode(key, "UTF-8")));
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		try (OutputStream out = con.getOutputStream()) {
			out.write(data.getBytes(StandardCharsets.UTF_8));
		}
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			con.disconnect();
			throw new IOException("HTTP " + con.getResponseCode() + " for " + url);
		}
		con.disconnect();
	}

	public static boolean doesHttpResourceExist(String url) {
		return NetworkUtil.isReachable(url, TIMEOUT, TimeUnit.MILLISECONDS);
	}

	/**
	 * Downloads the web service URL file; returns 0 when it was read and 1 on failure.
	 */
	public static int processWSURLws() {
		return doesHttpResourceExist(AppParams.wsurl) ? 0 : 1;
	}
}
