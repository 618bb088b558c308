/*
 * Variant of CApp without the header strip. attach builds the same left and right columns but sets
 * only the frame's center component, and init registers this variant with App.init.
 */
package capp;

import app.App;
import app.DateTime;

import controls.AppPanel;
import controls.LPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;

public class ToplessCApp extends CApp
{
	public ToplessCApp(AppPanel f) 
	{
		super(f);
	}

	public void attach() 
	{
		// dt is still set, even though there is no header to show it, so the field is not left
		// null.
		dt = new DateTime();

		JPanel panel=new JPanel(new BorderLayout());
		cp.add(panel);

		LPanel lp = new LPanel();
		lp.setPreferredSize(new Dimension(320,1));
		panel.add(lp, BorderLayout.WEST);

		mkLeft(lp);
		mkRight(panel);
		frame.setCenterComponent(cp);
	}

	public static void init(AppPanel f) 
	{
		ToplessCApp topless = new ToplessCApp(f);
		App.init(topless);
	}
}
