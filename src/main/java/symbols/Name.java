package symbols;

/**
 * Equality and hash use only id, but ordering uses shortName. Two Names with different ids can
 * therefore compare as 0.
 */
public class Name implements Comparable<Name> {
	private int id;
	private String shortName;
	private String longName;

	public static void init() {
	}

	// private constructor. Names are built through create().
	private Name(int id, String sname, String lname) {
		this.id = id;
		shortName = sname;
		longName = lname;
	}

	public int getID() {
		return id;
	}

	public String getShortName() {
		return shortName;
	}

	/**
	 * Returns "" rather than null when the token is not registered.
	 */
	public static String getShortName(int token) {
		Name n = NamesInventory.getNameById(token);
		if (n == null) {
			return "";
		}
		return n.shortName;
	}

	public static String getLongName(int token) {
		Name n = NamesInventory.getNameById(token);
		if (n == null) {
			return "";
		}
		return n.longName;
	}

	public String getLongName() {
		return longName;
	}

	/**
	 * @param id
	 *            for which Name is requested.
	 * @return the registered Name, or null if the id is not registered
	 */
	public static Name get(int id) {
		return NamesInventory.getNameById(id);
	}

	public static boolean isValid(int token) {
		return NamesInventory.isNameIdRegistered(token);
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Name)) {
			return false;
		}
		Name that = (Name) obj;
		return id == that.id;
	}

	/**
	 * Convenience factory method for creating a Name. If a Name with the
	 * requested id exists (validated using NamesInventory.isNameIdRegistered),
	 * that Name is returned. Otherwise, a new Name is created with requested
	 * parameters, registered with NamesInventory, then returned.
	 * 
	 * @param id
	 *            Usually, this is the contract token.
	 * @param sname
	 *            A short name that is/will be visible in the GUI.
	 * @param lname
	 *            A long name.
	 * @return non-null Name object
	 */
	public static Name create(int id, final String sname, final String lname) {
		// The first registration wins. For an existing id, the sname and lname passed here are
		// ignored.
		if (NamesInventory.isNameIdRegistered(id)) {
			return NamesInventory.getNameById(id);
		}
		Name n = new Name(id, sname, lname);
		NamesInventory.registerName(id, n);
		return n;
	}

	/**
	 * Name objects are compared using their shortName
	 * 
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Name o) {
		// Throws if either shortName is null.
		return shortName.compareTo(o.shortName);
	}
}
