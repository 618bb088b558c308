/*
 * Maps option type codes to labels: CE gives Call, PE gives Put, and any other value, null
 * included, gives Future.
 */
package pelnotor;

public enum DisplayableType {
	FUT("Future"), CALL("Call"), PUT("Put");

	private String displayName;

	private DisplayableType(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public String toString() {
		return displayName;
	}

	public static DisplayableType fromOptionTypeString(String opType) {
		return "CE".equals(opType) ? CALL : "PE".equals(opType) ? PUT : FUT;
	}
}
