package charts;

import images.Images;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * Button drawn by its subclass. Hover and checked show the highlight; a left click on an enabled
 * button runs execute.
 */
class ChartButton extends ChartControl {
	private static final long serialVersionUID = 1L;
	protected boolean hover = false;
	protected boolean checked = false;
	private boolean pressed = false;

	ChartButton() {
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean b) {
		checked = b;
		repaint();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		hover = true;
		// A checked button already draws the highlight, so hover needs no repaint.
		if (isEnabled() && !checked)
			repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hover = false;
		repaint();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON1 || !isEnabled())
			return;
		pressed = true;
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// execute runs only after a left press that was accepted while the button was enabled.
		if (!pressed || e.getButton() != MouseEvent.BUTTON1)
			return;
		pressed = false;
		execute();
	}

	protected void execute() {
	}

	protected Image mkTransparent(Image img, Color bkColor) {
		return Images.mkTransparent(img, bkColor);
	}
}
