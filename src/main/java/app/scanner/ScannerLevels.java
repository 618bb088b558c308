package app.scanner;

/**
 * Criterion kinds a scanner row can report, each pairing a numeric id with its display text; the
 * CHGOIBELOW id also serves as a text prefix marking falling OI.
 */
public enum ScannerLevels
{
	HIGH(1,"day high"),
	ALLTIMEHIGH(2, "ALL Time High"), 
    LOW(3, "day low"),
    ALLTIMELOW(4, "ALL Time Low"), 
    CHGOIABOVE(5, "Change in OI"),
    CHGOIBELOW(6, "Change in OI"); 

	private final int id;
	private final String levels;
	
	private ScannerLevels(int id,String levels) {
		this.id = id;
		this.levels = levels;
	}
	
	public int getId() {
	    return id;
	}
	
	public String getScannerLevel() {
	    return levels;
	}
}
