package SolreLor;

/**
 * The result of a statement that writes: the number of rows written.
 */
public class UpdateResult implements QueryResult {
	private final int count;

	public UpdateResult(int count) {
		this.count = count;
	}

	public int getRecordCount() {
		return count;
	}

	public void close() {
	}
}
