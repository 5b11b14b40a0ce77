package SolreLor;

/**
 * A result with rows: its columns, and the typed value (null for SQL NULL) of each column of the
 * current row. next() moves to the first row, then on; false past the last.
 */
public interface RowResult extends QueryResult {
	ColumnInfo[] getColumns() throws Exception;

	boolean next() throws Exception;

	Object getValue(int index) throws Exception;
}
