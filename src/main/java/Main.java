/*
 * Test launcher: opens a 1280x768 AppFrame window holding an AppPanel, applies the system look and
 * feel, then initialises the panel with the header variant.
 */
import app.AppFrame;

import capp.CApp;
import capp.ToplessCApp;

import controls.AppPanel;

import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * 
 * Sample test app for testing purposes
 *
 */
public class Main {
	public static void main(String[] args) {
		JFrame f = new AppFrame().getFrame();
		f.setTitle("Test");
		AppPanel p = new AppPanel();
		f.getContentPane().add(p);
		f.setBounds(0, 0, 1280, 768);
		f.setVisible(true);
		setLAF();
		
		// either display app with header (use CApp) or without header (use ToplessCApp)
		displayApp(p, DisplayType.WITH_HEADER);
	}
	
	/**
	 * Only WITHOUT_HEADER selects ToplessCApp; every other value falls through to CApp.
	 */
	private static void displayApp(AppPanel panelToDisplay, DisplayType dispType) {
		if (dispType == DisplayType.WITHOUT_HEADER)  {
			ToplessCApp.init(panelToDisplay);
		} else {
			CApp.init(panelToDisplay);
		}
	}
	
	/**
	 * Any failure is ignored and the current look and feel stays.
	 */
	private static void setLAF() {
		try {
			String lafName = UIManager.getSystemLookAndFeelClassName();
			UIManager.setLookAndFeel(lafName);
		} catch (Exception e) {
		}
	}

	private enum DisplayType {
		WITH_HEADER,
		WITHOUT_HEADER
	}
}
