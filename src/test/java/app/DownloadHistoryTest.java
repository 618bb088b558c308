/*
 * Drives the Download History window as a user with no saved data, starting from a home folder
 * with no NChartsPro folder. The two tests share the home folder and the ltd.txt path, and the
 * order annotations matter. The first test passes the feature gate, downloads one commodity and
 * then chooses the complete download, which leaves "0" in ltd.txt. The second relies on that "0"
 * and calls getservltdfile directly, as the next start would: first with the gate closed, then
 * with it open.
 */
package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import DownloadHistory.ButtonDownload;
import DownloadHistory.DownloadView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import support.Program;
import support.StandIn;
import support.Ui;

/**
 * Download History for a new user: one commodity at once, or all of them at the next start.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DownloadHistoryTest {

	/**
	 * The exact dialog text of a refused feature; every refusal check compares the closed message
	 * against it.
	 */
	private static final String REFUSED = "This feature is available on full version. Subscribe now!";

	private static File home;
	/**
	 * Path of NChartsPro/xpro/ltd.txt. It must read "0" after the complete download is chosen and
	 * still after a refused run, then eight digits starting with 20 after the full download.
	 */
	private static java.nio.file.Path ltd;

	/** A new user: the first start finds no NChartsPro folder in the home. */
	@BeforeAll
	static void start() throws Exception {
		StandIn.start();
		home = new File(System.getProperty("user.home"));
		ltd = new File(home, "NChartsPro/xpro/ltd.txt").toPath();
		// Setup fails unless NChartsPro is absent, so both tests begin as a first run.
		assertFalse(new File(home, "NChartsPro").exists());
		Program.start();
	}

	@Test
	@Order(1)
	void byCommodityNowAndCompleteDownloadForTheNextStart() throws Exception {
		Ui.click(Ui.onScreen(ButtonDownload.class));
		assertEquals(REFUSED, Ui.closeMessage());

		// Value 4 opens DownloadHistory in these tests; the second test uses 5 to get a refusal
		// again.
		FeatureMaster.updatedata("F\tDownloadHistory\t4");
		Ui.click(Ui.onScreen(ButtonDownload.class));
		DownloadView v = Ui.window(DownloadView.class);
		File chana = new File(home, "NChartsPro/data/00101.txt");
		// The radio choice, the CHANA text and the Download click run as one event-thread task, so
		// the download starts with the combo editor already holding the name.
		SwingUtilities.invokeAndWait(() -> {
			radio(v, "By Commodity").doClick();
			((JTextField) Ui.find(v, JComboBox.class).getEditor().getEditorComponent()).setText("CHANA");
			Ui.button(v, "Download").doClick();
		});
		assertEquals("Historical data for the commodity CHANA is completed", Ui.closeMessage());
		assertTrue(Files.readAllLines(chana.toPath()).size() > 200);

		SwingUtilities.invokeAndWait(() -> radio(v, "Complete Download").doClick());
		// This uses invokeLater rather than invokeAndWait, because the click opens a modal dialog
		// that would hold the test thread until answered; Ui.answer answers it from here.
		SwingUtilities.invokeLater(Ui.button(v, "Download")::doClick);
		assertEquals("Please restart the application to complete the download.", Ui.answer(JOptionPane.OK_OPTION));
		// The file may not exist or be written yet when the dialog closes, so a read failure
		// counts as not done and the wait retries.
		Ui.waitFor(() -> {
			try {
				return Files.readString(ltd, StandardCharsets.UTF_8).equals("0");
			} catch (java.io.IOException e) {
				return false;
			}
		});
	}

	/** The next start downloads every history, past the same gate as the button. */
	@Test
	@Order(2)
	void nextStartCompletesTheDownloadPastTheGate() throws Exception {
		// The App object is held in the private static field instance. Reflection reads it so that
		// ReadSymbols can be built the way a start builds it.
		Field f = App.class.getDeclaredField("instance");
		f.setAccessible(true);
		ReadSymbols start = new ReadSymbols((App) f.get(null));

		// With the value 5, getservltdfile shows the refusal as a blocking dialog. It therefore
		// runs on its own thread while this thread closes the message, and join waits for it to
		// return.
		FeatureMaster.updatedata("F\tDownloadHistory\t5");
		Thread unpaid = new Thread(start::getservltdfile);
		unpaid.start();
		assertEquals(REFUSED, Ui.closeMessage());
		unpaid.join();
		// A refused run writes no index file and leaves ltd.txt at "0", so the full download stays
		// pending.
		assertFalse(new File(home, "NChartsPro/data/I1.txt").exists());
		assertEquals("0", Files.readString(ltd));

		FeatureMaster.updatedata("F\tDownloadHistory\t4");
		// This call runs on the test thread; the checks below read the files as soon as it
		// returns.
		start.getservltdfile();
		// Two commodity files and two index files each need over 200 rows, with a first row 39
		// characters long.
		for (String id : new String[] { "00101", "00104", "I1", "I2" }) {
			List<String> rows = Files.readAllLines(new File(home, "NChartsPro/data/" + id + ".txt").toPath());
			assertTrue(rows.size() > 200 && rows.get(0).length() == 39, id);
		}
		assertTrue(Files.readString(ltd).matches("20\\d{6}"));
	}

	/**
	 * Searches only two levels under the content pane, casting each direct child to Container. It
	 * returns null when no radio button has this text, which then fails at doClick.
	 */
	private static JRadioButton radio(DownloadView v, String text) {
		for (java.awt.Component c : v.getContentPane().getComponents())
			for (java.awt.Component k : ((java.awt.Container) c).getComponents())
				if (k instanceof JRadioButton && text.equals(((JRadioButton) k).getText()))
					return (JRadioButton) k;
		return null;
	}
}
