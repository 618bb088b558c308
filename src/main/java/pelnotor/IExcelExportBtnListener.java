package pelnotor;

/**
 * 
 * Interface for handling Excel button events on a ChartViewer
 *
 */
public interface IExcelExportBtnListener {
	public void exportToXl();
}
