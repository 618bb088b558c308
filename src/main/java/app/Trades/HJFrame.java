/*
 * Keeps frames keyed by an int token so a caller can check for, re-show or forget a frame it
 * showed earlier.
 */
package app.Trades;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import javax.swing.JFrame;

public class HJFrame {
	private final static int GUESS_CAPACITY = 20;
	private final Int2ObjectOpenHashMap<JFrame> framesMap;

	public HJFrame() {
		framesMap = new Int2ObjectOpenHashMap<JFrame>(GUESS_CAPACITY);
	}

	public boolean exists(int token) {
		return (framesMap.containsKey(token)) ? true : false;
	}

	public void show(int token) {
		JFrame frame = framesMap.get(token);
		if (frame != null)
			frame.setVisible(true);
	}

	/**
	 * Registers the frame under the token, replacing any earlier one, and then shows it; a null
	 * frame is ignored.
	 */
	public void show(int token, JFrame frame) {
		if (frame == null)
			return;
		framesMap.put(token, frame);
		frame.setVisible(true);
	}

	/**
	 * Only drops the mapping; the frame itself is neither hidden nor disposed.
	 */
	public void detach(int token) {
		framesMap.remove(token);
	}
}
