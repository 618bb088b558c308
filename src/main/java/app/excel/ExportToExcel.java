/*
 * Writes an array of column data into one sheet of a legacy .xls workbook using JExcelApi.
 * writeChartDataToExcel settles the file name and opens the existing workbook as a writable copy
 * or creates a new one. It then picks or creates the sheet, fills row 0 with names through
 * createHeader and fills values from row 2 down through writeData, then writes and closes. The
 * folder of the last attempted save is kept in shared static state. Failures are logged and
 * reported as a false return, not thrown.
 */
package app.excel;

import java.io.File;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExportToExcel {
    private static final Logger logger = LoggerFactory.getLogger(ExportToExcel.class);
    /**
     * This is set before the write is tried, so it holds the folder even when the write then
     * fails. It is null until the first call with a file.
     */
    private static String lastSaveLocation = null;

    public ExportToExcel() {
    }

    public static final String getLastSaveLocation() {
        return lastSaveLocation;
    }

    public static boolean writeChartDataToExcel(File xlFile, ExcelColumnData[] columnsData, String sheetName) {
        if (xlFile == null) {
            return false;
        } else {
            // The suffix is added only for a file that does not yet exist, so an existing file
            // keeps its name; for example, a new "report" becomes report.xls.
            if (!xlFile.exists() && !xlFile.getName().endsWith(".xls")) {
                xlFile = new File(xlFile.getParentFile(), xlFile.getName() + ".xls");
            }

            lastSaveLocation = xlFile.getParent();

            try {
                WorkbookSettings wbs = new WorkbookSettings();
                wbs.setLocale(new Locale("en", "IN"));
                WritableWorkbook workbook = null;
                if (xlFile.exists()) {
                    workbook = Workbook.createWorkbook(xlFile, Workbook.getWorkbook(xlFile, wbs), wbs);
                } else {
                    workbook = Workbook.createWorkbook(xlFile, wbs);
                }

                WritableSheet sheet = null;
                // A blank name gets a random five-letter name, so such calls usually add a new
                // sheet. A named sheet that already exists is reused and its cells are written
                // over.
                String effectiveSheetName = StringUtils.isBlank(sheetName) ? RandomStringUtils.randomAlphabetic(5) : sheetName;
                sheet = workbook.getSheet(effectiveSheetName);
                if (sheet == null) {
                    sheet = workbook.createSheet(effectiveSheetName, workbook.getNumberOfSheets());
                }

                try {
                    createHeader(sheet, columnsData);
                    writeData(sheet, columnsData);
                    workbook.write();
                } finally {
                    workbook.close();
                }
                return true;
            } catch (Exception e) {
                logger.error("Unable to write chart data to excel", e);
                return false;
            }
        }
    }

    /**
     * Writes column c's name into row 0, column c, in bold, underlined and wrapped Times 10.
     */
    private static void createHeader(WritableSheet sheet, ExcelColumnData[] columnsData) throws WriteException {
        WritableFont times10pt = new WritableFont(WritableFont.TIMES, 10);
        WritableCellFormat times = new WritableCellFormat(times10pt);
        times.setWrap(true);
        WritableFont times10ptBoldUnderline = new WritableFont(WritableFont.TIMES, 10, WritableFont.BOLD, false, UnderlineStyle.SINGLE);
        WritableCellFormat timesBoldUnderline = new WritableCellFormat(times10ptBoldUnderline);
        timesBoldUnderline.setWrap(true);
        CellView cv = new CellView();
        cv.setFormat(timesBoldUnderline);
        cv.setAutosize(true);

        for (int c = 0; c < columnsData.length; ++c) {
            sheet.addCell(new Label(c, 0, columnsData[c].getColumnName(), timesBoldUnderline));
        }

    }

    /**
     * The row count comes from the first column alone, so every column needs at least that many
     * values. An empty first column, or a null data type, makes this throw, and the whole write
     * then returns false.
     */
    private static void writeData(WritableSheet sheet, ExcelColumnData[] columnsData) throws RowsExceededException, WriteException {
        int numCols = columnsData.length;
        int numRows = columnsData[0].getColumnValues().length;

        for (int col = 0; col < numCols; ++col) {
            ExcelColumnData<?> colData = columnsData[col];
            Class<?> colDataType = colData.getExcelColumnDataType();
            Object[] colValues = colData.getColumnValues();

            for (int row = 0; row < numRows; ++row) {
                // Values start at row 2, which leaves row 1 blank under the header.
                int r = row + 2;
                if (colDataType.equals(Integer.TYPE) || colDataType.equals(Integer.class)) {
                    // A null value and unparsable text both become 0, so 12.5 in an Integer column
                    // is written as 0.
                    sheet.addCell(new jxl.write.Number(col, r, (double) NumberUtils.toInt(ObjectUtils.toString(colValues[row], "0"), 0)));
                    continue;
                }

                if (colDataType.equals(Float.TYPE) || colDataType.equals(Float.class)) {
                    sheet.addCell(new jxl.write.Number(col, r, (double) NumberUtils.toFloat(ObjectUtils.toString(colValues[row], "0"), 0.0F)));
                    continue;
                }

                if (colDataType.equals(Double.TYPE) || colDataType.equals(Double.class)) {
                    sheet.addCell(new jxl.write.Number(col, r, NumberUtils.toDouble(ObjectUtils.toString(colValues[row], "0.0d"), 0.0D)));
                    continue;
                }

                // Any other type is written as text from toString, with NA for null.
                sheet.addCell(new Label(col, r, ObjectUtils.toString(colValues[row], "NA")));
            }
        }

    }
}
