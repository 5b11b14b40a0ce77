package SolreLor;

/**
 * One table or view of a listing; error names why its definition could not be read ("" when it could).
 */
public class TableMetadata {
	private final String name;
	private final String error;

	public TableMetadata(String name, String error) {
		this.name = name;
		this.error = error;
	}

	public String getName() {
		return name;
	}

	public String getError() {
		return error;
	}
}
