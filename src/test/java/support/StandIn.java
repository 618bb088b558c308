package support;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;

/**
 * Runs the stand-in data server (stubs/DataServer.java) for the tests of this JVM, on a free
 * loopback port, and points the program at it through the data.server property. Call start()
 * before anything loads app.AppParams.
 */
public final class StandIn {

	private static Process server;

	private StandIn() {
	}

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/DataServer.java", "" + port)
				.redirectErrorStream(true).redirectOutput(new File("target/stand-in.log")).start();
		Process p = server;
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		URL url = new URL("http://127.0.0.1:" + port + "/");
		for (long end = System.currentTimeMillis() + 60000; ; Thread.sleep(200)) {
			if (!p.isAlive() || System.currentTimeMillis() > end)
				throw new IllegalStateException("The stand-in data server did not start; see target/stand-in.log");
			try {
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				if (con.getResponseCode() == 200)
					break;
			} catch (java.io.IOException e) {
				// not listening yet
			}
		}
		System.setProperty("data.server", "127.0.0.1:" + port);
		// The program caches what it downloads under user.home: each test JVM starts with none.
		System.setProperty("user.home", Files.createTempDirectory(new File("target").toPath(), "home").toString());
	}
}
