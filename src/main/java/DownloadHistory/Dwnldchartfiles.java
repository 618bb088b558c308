/*
 * Downloads one history file over HTTP, saves it under the user's data directory, then filters it
 * in place and resets the history cache. Downloadfiles streams the body to
 * NChartsPro/data/<token>.txt while driving DownloadView's shared progress bar, then
 * readChartDataFromLocalFile keeps only usable lines, each passed through update. servdate is
 * static state written by Downloadfiles and read by update, so update relies on a download having
 * set it first.
 */
package DownloadHistory;

import app.AppParams;
import app.FeatureMaster;

import cachedata.HCache;

import charts.ChartTime;

import com.google.common.base.Charsets;
import com.google.common.io.Files;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class Dwnldchartfiles {
	private static final Logger log = LoggerFactory.getLogger(Dwnldchartfiles.class);
	private static final String urlfile = AppParams.eodurl;
	private static int servdate = 0;

	static void Downloadfiles(String fname, String commodity) {
		try {
			DateFormat df = new SimpleDateFormat("yyyyMMdd");
			int no_Charts = FeatureMaster.TotalChartYrs();
			Calendar cal = Calendar.getInstance();
			cal.add(Calendar.YEAR, -no_Charts);// Subtracting from Current Date
			// Today as an eight-digit yyyyMMdd number, read later by update for each line.
			servdate = Integer.parseInt(df.format(Calendar.getInstance()
					.getTime()));// Getting Current Date
			// The token serves as both the remote and the local file name.
			URL url = new URL(urlfile + "/" + fname + ".txt");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			// This is -1 when the server sends no length, and the progress bar is then left at 0.
			int filesize = connection.getContentLength();
			float totaldataread = 0;
			BufferedInputStream in = null;
			BufferedOutputStream bout = null;
			String localfile;
			try {
			in = new BufferedInputStream(connection.getInputStream());
			File dataDir = new File(System.getProperty("user.home"),
					"NChartsPro");// Data directory
			File file = new File(dataDir + File.separator + "data"
					+ File.separator);// Data sub-directory
			if (!file.isDirectory()) {
				file.mkdirs();
			}
			localfile = file + File.separator + fname + ".txt";// Building
																		// the
																		// local
																		// file
			FileOutputStream fos = new FileOutputStream(localfile);// Writing
																	// into the
																	// file
			bout = new BufferedOutputStream(fos, 16384);
			byte[] buffer = new byte[16384];
			int j = 0;
			DownloadView.jProgressBar1.setVisible(true);
			while ((j = in.read(buffer, 0, 16384)) >= 0) {
				totaldataread += j;
				bout.write(buffer, 0, j);
				if (filesize > 0) {
					// Bytes so far over the total: 8192 of 32768 bytes gives 25.
					float Percent = (totaldataread * 100) / filesize;
					DownloadView.jProgressBar1.setValue((int) Percent);
				}
			}
			bout.flush();
			} finally {
				try {
					if (bout != null)
						bout.close();
				} finally {
					try {
						if (in != null)
							in.close();
					} finally {
						connection.disconnect();
					}
				}
			}
			File file1 = new File(localfile);
			// Runs only after the streams are closed, so the whole file is on disk before it is
			// read and rewritten.
			readChartDataFromLocalFile(file1, localfile);
			JOptionPane.showMessageDialog(null,
					"Historical data for the commodity " + commodity
							+ " is completed");
			DownloadView.jProgressBar1.setVisible(false);

		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null,
					"Historical data for the commodity " + commodity
							+ "  not found");
			DownloadView.jProgressBar1.setVisible(false);
		}
	}

	private static void readChartDataFromLocalFile(File localFile, String fname)
			throws IOException {

		BufferedReader buff = null;
		StringBuffer sb = new StringBuffer();
		try {
			buff = new BufferedReader(new FileReader(localFile));

			String line;
			for (line = buff.readLine(); line != null; line = buff.readLine()) {
				// A line is kept only if it is non-blank, at least 39 characters long and does not
				// start with '#'.
				if (StringUtils.isNotBlank(line)) {
					if (line.length() < 39)// if line is invalid
						continue;
					if (line.charAt(0) == '#')// ignore comments
						continue;
					update(sb, line, fname);
				}
			}

		} finally {
			if (buff != null)
				buff.close();

			// The file is rewritten only when at least one line was kept: the cache is reset, the
			// old file is deleted and the kept lines are appended with CRLF endings. This runs in
			// finally, so it also happens after a read error.
			if (sb.length() > 0) {
				HCache.Init();
				File writeTo = new File(fname);
				if (writeTo.exists()) {
					writeTo.delete();
				}
				Files.append(sb.toString(), writeTo, Charsets.UTF_8);
			}
		}

	}

	private static void update(StringBuffer sb, String s, String fname) {
		try {
			DateFormat df;
			df = new SimpleDateFormat("yyyyMMdd");
			Calendar cal = Calendar.getInstance();
			// Characters 5 to 10 hold the encoded date; if decoding, conversion or parsing throws,
			// the line is logged and left out of the buffer.
			int dt = decode(s.substring(5, 11));
			int t = ChartTime.cdate(dt);
			Date chartfiledate = df.parse(Integer.toString(t));
			Date date = df.parse(Integer.toString(servdate));
			cal.setTime(chartfiledate);
			System.out.println(cal.getTimeInMillis());
			System.out.println(date.getTime());
			sb.append(s);
			sb.append("\r\n");
		} catch (Exception e) {
			log.error("Unable to update Historical chart data", e);
		}
	}

	/** Decode the compressed date. */

	private static int decode(String s) {
		// Each character maps to six bits (A-Z to 0-25, a-z to 26-51, 0-9 to 52-61, $ to 62, . to
		// 63, anything else to 0) and is shifted in most significant first: "BA" gives 1*64+0 =
		// 64.
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			int c = (int) s.charAt(i);

			if (c >= 'A' && c <= 'Z') {
				c -= 'A';
			} else if (c >= 'a' && c <= 'z') {
				c -= 'a';
				c += 26;
			} else if (c >= '0' && c <= '9') {
				c -= '0';
				c += 52;
			} else if (c == '$') {
				c = 62;
			} else if (c == '.') {
				c = 63;
			} else
				c = 0;
			n <<= 6;
			n += c;
		}
		return n;
	}
}
