package SolreLor;

/**
 * The result of a statement that writes: the number of rows written, and the provider's status of
 * each (id, AffectedRows) for the keys it generated.
 */
public class UpdateResult implements QueryResult {
	private final int count;
	private final ResultWriter rows;

	public UpdateResult(int count, ResultWriter rows) {
		this.count = count;
		this.rows = rows;
	}

	public int getRecordCount() {
		return count;
	}

	/** The status rows. */
	public RowResult getRows() {
		return rows;
	}

	public void close() {
		rows.close();
	}
}
