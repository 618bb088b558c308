package app.ralverel;

import app.CTime;
import app.excel.ExcelColumnData;
import app.excel.ExcelFileFilter;
import app.excel.ExportToExcel;

import charts.data.AggregatedChartData;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

class RalveRelDataExporter {
	static void exportDataToExcelForSymbol(final Component parentComponentForDialogDisplay, 
		final RalveRelSymbol ralveRelSymbol, 
		final AggregatedChartData ralveRelChartData) {
		/* If no symbol is provided or the symbol has no associated data or the data is empty, then return */
		if((ralveRelSymbol == null) || (ralveRelChartData == null) || (ralveRelChartData.getDatetime().length <= 0)) {
			return;
		}

		/* File chooser to get the file to save the data to */
		final JFileChooser jfc = new JFileChooser();
		/* Add filter to show excel files only */
		final FileFilter xlsFilter = new ExcelFileFilter();

		/* Configure the chooser */
		jfc.setMultiSelectionEnabled(false);
		// Only the Excel filter is offered.
		jfc.setAcceptAllFileFilterUsed(false);
		jfc.addChoosableFileFilter(xlsFilter);
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		/* Open the file chooser at the last saved location  */
		final String lastLocation = ExportToExcel.getLastSaveLocation();
		// A blank saved location passes null, which opens the chooser in its default directory.
		jfc.setCurrentDirectory(StringUtils.isBlank(lastLocation) ? null : new File(lastLocation));

		/* Show the file chooser */
		int ret = jfc.showSaveDialog(parentComponentForDialogDisplay);
		/* If a file was selected */
		if(JFileChooser.APPROVE_OPTION == ret) {
			final File selectedFile = jfc.getSelectedFile();
			/* Sheet name would be the symbol name, since we put all data in one excel work sheet */
			final String sheetName = ralveRelSymbol.chartDisplayName();
			/* Get the data table into excel library understandable format */
			final int[] datetime = ralveRelChartData.getDatetime();
			final String[] formattedDateTime = new String[datetime.length];
			for(int i = 0; i < formattedDateTime.length; i++) {
				// Index i of the formatted dates lines up with row i of the price and volume
				// columns.
				formattedDateTime[i] = CTime.getGregorianDate_FromJulianDate(datetime[i]);
			}
			// Every column has one entry per datetime value. The order here is the column order in
			// the sheet.
			final ExcelColumnData[] columnsData = {

					new ExcelColumnData<String>(String.class, "Date Time", formattedDateTime), 
					new ExcelColumnData<Float>(float.class, "Open", ArrayUtils.toObject(ralveRelChartData.getOpen())),
					new ExcelColumnData<Float>(float.class, "Low", ArrayUtils.toObject(ralveRelChartData.getLow())),
					new ExcelColumnData<Float>(float.class, "High", ArrayUtils.toObject(ralveRelChartData.getHigh())),
					new ExcelColumnData<Float>(float.class, "Close", ArrayUtils.toObject(ralveRelChartData.getClose())),
					new ExcelColumnData<Integer>(int.class, "Volume", ArrayUtils.toObject(ralveRelChartData.getVolume()))

			};

			/* Write the data to the excel file */
			if(!ExportToExcel.writeChartDataToExcel(selectedFile, columnsData, sheetName)) {
				// Writing reports failure by returning false, and the user gets an error dialog.
				JOptionPane.showMessageDialog(parentComponentForDialogDisplay, "Unable to export spread watch EOD data to excel.Kindly report to to the support desk", "Excel export error", JOptionPane.ERROR_MESSAGE);
			} else {
				JOptionPane.showMessageDialog(parentComponentForDialogDisplay, "Data exported successfully", "Data exported successfully", JOptionPane.INFORMATION_MESSAGE);
			}
		}
	}
}
