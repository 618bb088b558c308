package app.ElvoVel;

import io.WebReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the research report index files and downloads report files.
 */
class ElvoVel {

	private static final Logger log = LoggerFactory.getLogger(ElvoVel.class);

	/**
	 * Returns the names listed one per line at url, blank lines skipped; an empty list when the
	 * index cannot be read. files tells a report list (true) from a folder list (false); both
	 * are read the same way.
	 */
	static ArrayList<String> getFileNames(String url, boolean files) {
		ArrayList<String> names = new ArrayList<>();
		try {
			List<String> lines = WebReader.getFileData(url);
			if (lines != null) {
				for (String line : lines) {
					if (!line.trim().isEmpty()) {
						names.add(line.trim());
					}
				}
			}
		} catch (IOException e) {
			log.error("Unable to read " + (files ? "reports" : "folders") + " from " + url, e);
		}
		return names;
	}

	static void saveFileFromUrlWithJavaIO(String destPath, String url) {
		try (InputStream in = new URL(url).openStream()) {
			Files.copy(in, Paths.get(destPath), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			log.error("Unable to save " + url, e);
		}
	}
}
