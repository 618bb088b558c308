package support;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Works the program's windows as a user would: clicks, and finds what is on screen.
 */
public final class Ui {

	private Ui() {
	}

	/** A left click: press and release in the middle of c. */
	public static void click(Component c) throws Exception {
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED })
			Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(c, id, System.currentTimeMillis(),
					MouseEvent.BUTTON1_DOWN_MASK, c.getWidth() / 2, c.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	public static void waitFor(BooleanSupplier ok) throws InterruptedException {
		for (int i = 0; i < 300 && !ok.getAsBoolean(); i++)
			Thread.sleep(100);
		assertTrue(ok.getAsBoolean());
	}

	/** The first showing window of type t, or null. */
	public static <T> T window(Class<T> t) {
		for (Window w : Window.getWindows())
			if (t.isInstance(w) && w.isShowing())
				return t.cast(w);
		return null;
	}

	/** The first component of type t inside c, or null. */
	public static <T> T find(Container c, Class<T> t) {
		for (Component k : c.getComponents()) {
			if (t.isInstance(k))
				return t.cast(k);
			T found = k instanceof Container ? find((Container) k, t) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first component of type t in any showing window, such as a button of the header. */
	public static <T> T onScreen(Class<T> t) {
		for (Window w : Window.getWindows()) {
			T found = w.isShowing() ? find(w, t) : null;
			if (found != null)
				return found;
		}
		throw new AssertionError(t + " is not on screen");
	}

	/** The button inside c that reads text, or null. */
	public static JButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof JButton && text.equals(((JButton) k).getText()))
				return (JButton) k;
			JButton found = k instanceof Container ? button((Container) k, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	/** Waits for a message box, closes it and returns its message. */
	public static String closeMessage() throws Exception {
		waitFor(() -> window(JDialog.class) != null);
		JDialog d = window(JDialog.class);
		String message = String.valueOf(find(d, JOptionPane.class).getMessage());
		SwingUtilities.invokeAndWait(d::dispose);
		return message;
	}
}
