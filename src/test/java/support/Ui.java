package support;

import static org.junit.jupiter.api.Assertions.assertTrue;

import controls.Draw;
import controls.ITable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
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

	/** Every component of type t inside c, in the order find meets them. */
	public static <T> List<T> all(Container c, Class<T> t) {
		List<T> l = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (t.isInstance(k))
				l.add(t.cast(k));
			if (k instanceof Container)
				l.addAll(all((Container) k, t));
		}
		return l;
	}

	/** The first component of type t inside c with this tooltip, or null. */
	public static <T extends JComponent> T tip(Container c, Class<T> t, String tip) {
		for (T k : all(c, t))
			if (tip.equals(k.getToolTipText()))
				return k;
		return null;
	}

	/** The showing frame with this title, or null. */
	public static JFrame frame(String title) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && w instanceof JFrame && title.equals(((JFrame) w).getTitle()))
				return (JFrame) w;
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

	/** Waits for a confirm box, answers it with option and returns its message. */
	public static String answer(int option) throws Exception {
		waitFor(() -> window(JDialog.class) != null);
		JOptionPane p = find(window(JDialog.class), JOptionPane.class);
		String message = String.valueOf(p.getMessage());
		SwingUtilities.invokeAndWait(() -> p.setValue(option));
		return message;
	}

	/**
	 * Right-clicks the row of t that row picks on the event thread, clicks item in the menu that
	 * pops up, and returns once the click has run (or shows a modal box).
	 */
	public static void menu(JTable t, IntSupplier row, String item) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Rectangle r = t.getCellRect(row.getAsInt(), 0, true);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 5, r.y + 5, 1, true, MouseEvent.BUTTON3));
			JPopupMenu m = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
			for (Component c : m.getComponents())
				if (c instanceof JMenuItem && item.equals(((JMenuItem) c).getText()))
					SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
			MenuSelectionManager.defaultManager().clearSelectedPath();
		});
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	/** The text a table draws in a cell. */
	public static String text(ITable t, int row, int col) {
		StringBuilder sb = new StringBuilder();
		t.render(new Draw(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()) {
			@Override
			public void drawStringL(int x, int y, int w, String s, int c) {
				sb.append(s);
			}

			@Override
			public void drawStringR(int x, int y, int w, String s, int c) {
				sb.append(s);
			}
		}, 100, 20, row, col, false);
		return sb.toString();
	}
}
