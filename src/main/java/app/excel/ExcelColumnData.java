package app.excel;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

/***
 * Class that holds header and data/values for a excel column. This is a run time generic class meaning the data type can of any type and is set when creating the object at run time
 * @param T - The data type of the column values
 */
public class ExcelColumnData<T> {
    private String columnName;
    private T[] columnValues;
    private Class<T> excelColumnDataType;

    /**
     * Null type, blank name and null or empty values are ignored and leave the field null. A
     * non-empty array is cloned, so later changes by the caller don't reach this object.
     */
    public ExcelColumnData(Class<T> excelColumnDataType, String columnName, T[] columnValues) {
        if (excelColumnDataType != null) {
            this.excelColumnDataType = excelColumnDataType;
        }
        if (StringUtils.isNotBlank(columnName)) {
            this.columnName = columnName;
        }

        if (columnValues != null && columnValues.length > 0) {
            this.columnValues = ArrayUtils.clone(columnValues);
        }
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    /**
     * Returns a copy, so callers can't change the stored values, and returns null when no values
     * were set.
     */
    public Object[] getColumnValues() {
        return ArrayUtils.clone(columnValues);
    }

    public void setColumnValues(T[] columnValues) {
        this.columnValues = ArrayUtils.clone(columnValues);
    }

    public Class<?> getExcelColumnDataType() {
        return excelColumnDataType;
    }

    public void setExcelColumnDataType(Class<T> excelColumnDataType) {
        this.excelColumnDataType = excelColumnDataType;
    }
}
