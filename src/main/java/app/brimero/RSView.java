/*
 * Frame holding a single RSLTable in its content pane; fireToken forwards a token to the table's
 * SetToken, and fire forwards to its fireChange.
 */
package app.brimero;

import images.Images;

import java.awt.BorderLayout;

import javax.swing.JFrame;

/**
 * R&S levels of one token, opened from the board menu.
 */
public class RSView extends JFrame {
	private static final long serialVersionUID = 1L;
	private RSLTable model;

	public RSView() {
		// Closing hides the frame rather than disposing it, so the same frame can be shown again.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setIconImage(Images.LoadImage("icon.png"));

		model = new RSLTable();
		getContentPane().add(model, BorderLayout.CENTER);

		setTitle("R&S Levels");
		setBounds(100, 100, 320, 210);
	}

	public void fireToken(int token) {
		model.SetToken(token);
	}

	public void fire() {
		model.fireChange();
	}
}
