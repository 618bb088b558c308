package controls;

/**
 * Tool button for the main window's logo panel. Subclasses act by overriding execute.
 */
public class ToolButtonB extends ToolButton {

	private static final long
	    serialVersionUID = 1L;
	
	public ToolButtonB(){}
	
	public ToolButtonB(String path, String tooltip){
		super(path, tooltip);
	}
}
