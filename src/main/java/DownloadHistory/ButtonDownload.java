/*
 * Toolbar button built from download.png and the "Download History" text; its execute() calls
 * App.ShowDownload().
 */
package DownloadHistory;

import app.App;

import controls.ToolButton;

public class ButtonDownload extends ToolButton {
	private static final long serialVersionUID = 5014292832416934027L;

	public ButtonDownload() {
		super("download.png", "Download History");
	}
	
	@Override
	protected void execute() {
		App.ShowDownload();
	}
}
