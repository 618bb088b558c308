package app.excel;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and Excel (.xls) files in a file chooser.
 */
public class ExcelFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".xls");
	}

	@Override
	public String getDescription() {
		return "Excel files (*.xls)";
	}
}
