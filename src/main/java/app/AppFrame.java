/*
 * Owns the main window: it is created with an icon and with automatic closing turned off, and any
 * close request is routed to App.exit.
 */
package app;

import images.Images;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class AppFrame extends WindowAdapter {
	private JFrame frame;

	public AppFrame() {
		frame = new JFrame();
		// Without this, a JFrame hides itself on close by default, whatever App.exit then does.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(this);
		frame.setIconImage(Images.LoadImage("icon.gif"));
	}

	public JFrame getFrame() {
		return frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		App.exit();
	}
}
