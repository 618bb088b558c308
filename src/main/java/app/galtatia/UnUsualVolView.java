package app.galtatia;

import images.Images;

import java.awt.BorderLayout;

import javax.swing.JFrame;

public class UnUsualVolView extends JFrame {
	private static final long serialVersionUID = 1L;
	private UnusualVoltable model;

	public UnUsualVolView() {
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));

		model = new UnusualVoltable();
		getContentPane().add(model, BorderLayout.CENTER);

		setTitle("Unusual Volume");
		setBounds(100, 100, 520, 400);
	}

	/**
	 * Nothing else sets the table's tokens, so each update takes the current list.
	 */
	public void fire() {
		model.SetToken();
		model.fireChange();
	}
}
