package SolreLor;

/**
 * Rows read one at a time, with their columns.
 */
interface ResultTable {
	ColumnInfo[] getColumns();

	boolean next();

	String getString(String column);
}
