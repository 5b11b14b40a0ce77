/*
 * Answers JDBC column metadata from a fixed array of JdbcColumn values and one ParsedTable, both
 * given at construction. Per-column answers come from the JdbcColumn that JdbcColumn.at finds.
 * Table, schema and catalog come from the single ParsedTable, so every column reports the same
 * table. Several answers are fixed: scale 0, not auto-increment, not case-sensitive, searchable,
 * not currency, and read-only.
 */
package SolreLor;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * The driver's ResultSetMetaData: the columns of a result and the table of the statement that gave
 * it. Results are read-only.
 */
public class JdbcResultSetMetaData implements ResultSetMetaData {
	private final JdbcColumn[] columns;
	private final ParsedTable table;

	/**
	 * The connection argument is not kept; only the columns and the parsed table are stored.
	 */
	public JdbcResultSetMetaData(JdbcConnection connection, JdbcColumn[] columns, ParsedTable parsedTable) throws SQLException {
		this.columns = columns;
		this.table = parsedTable;
	}

	/**
	 * Every public per-column method goes through this lookup, even when its answer does not
	 * depend on the column, so all of them handle an index the same way.
	 */
	private JdbcColumn column(int column) throws SQLException {
		return JdbcColumn.at(columns, column);
	}

	public int getColumnCount() throws SQLException {
		return columns.length;
	}

	public String getColumnName(int column) throws SQLException {
		return column(column).getName();
	}

	public String getColumnLabel(int column) throws SQLException {
		return column(column).getLabel();
	}

	public int getColumnType(int column) throws SQLException {
		return column(column).getType();
	}

	public String getColumnTypeName(int column) throws SQLException {
		return column(column).getTypeName();
	}

	public String getColumnClassName(int column) throws SQLException {
		return column(column).getJavaClass().getName();
	}

	/**
	 * Precision and display size both report the column's size.
	 */
	public int getPrecision(int column) throws SQLException {
		return column(column).getSize();
	}

	// The schema gives no scale; 0 is JDBC's "none".
	public int getScale(int column) throws SQLException {
		column(column);
		return 0;
	}

	public int getColumnDisplaySize(int column) throws SQLException {
		return column(column).getSize();
	}

	public int isNullable(int column) throws SQLException {
		return column(column).getNullable();
	}

	public boolean isSigned(int column) throws SQLException {
		return column(column).isSigned();
	}

	/**
	 * The index is still looked up before the table-wide answer is given.
	 */
	public String getTableName(int column) throws SQLException {
		column(column);
		return table.getTable();
	}

	public String getSchemaName(int column) throws SQLException {
		column(column);
		return table.getSchema();
	}

	public String getCatalogName(int column) throws SQLException {
		column(column);
		return table.getCatalog();
	}

	public boolean isAutoIncrement(int column) throws SQLException {
		column(column);
		return false;
	}

	// Names are matched ignoring case.
	public boolean isCaseSensitive(int column) throws SQLException {
		column(column);
		return false;
	}

	public boolean isSearchable(int column) throws SQLException {
		column(column);
		return true;
	}

	public boolean isCurrency(int column) throws SQLException {
		column(column);
		return false;
	}

	public boolean isReadOnly(int column) throws SQLException {
		column(column);
		return true;
	}

	/**
	 * Both writability answers negate isReadOnly, so they are false for any index that passes the
	 * lookup.
	 */
	public boolean isWritable(int column) throws SQLException {
		return !isReadOnly(column);
	}

	public boolean isDefinitelyWritable(int column) throws SQLException {
		return !isReadOnly(column);
	}

	/**
	 * Delegates to JdbcConnection.unwrap; isWrapperFor is true when this object is an instance of
	 * the requested interface.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return JdbcConnection.unwrap(this, iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}
}
