package SolreLor;

/**
 * What running a statement gives. getRecordCount is the number of rows a write affected, or the
 * number of rows of a result that has rows (RowResult).
 */
public interface QueryResult {
	int getRecordCount() throws Exception;

	void close() throws Exception;
}
