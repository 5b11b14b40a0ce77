package SolreLor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The columns and rows of one result, what JdbcResultSet reads: filled by hand (metadata results) or read from
 * the engine's RowResult as the result set moves on. Rows read are kept, so a callable statement
 * reads its output row beside the result set of the same call.
 */
public class ResultRows {
	private final JdbcColumn[] columns;
	private final ParsedTable table;
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private RowResult source;
	private final int maxRows;

	public ResultRows(JdbcColumn[] columns, ParsedTable table) {
		this.columns = columns;
		this.table = table;
		this.maxRows = 0;
	}

	/** The result of a statement on table; maxRows above 0 caps the rows it gives. */
	public ResultRows(RowResult source, ParsedTable table, int maxRows) throws SQLException {
		try {
			ColumnInfo[] info = source.getColumns();
			columns = new JdbcColumn[info.length];
			for (int i = 0; i < info.length; i++) columns[i] = new JdbcColumn(info[i]);
		} catch (Exception e) {
			throw JdbcConnection.toSQL(e);
		}
		this.source = source;
		this.table = table;
		this.maxRows = maxRows;
	}

	public void addRow(Object... values) {
		rows.add(values);
	}

	public JdbcColumn[] getColumns() {
		return columns;
	}

	public ParsedTable getTable() {
		return table;
	}

	/** The index (0-based) of the column with this label, ignoring case; -1 if none. */
	public int findColumn(String label) {
		for (int i = 0; i < columns.length; i++) if (columns[i].getLabel().equalsIgnoreCase(label)) return i;
		return -1;
	}

	/** The row at index (0-based), reading the source as far as needed; null past the last row or the cap. */
	public Object[] getRow(int index) throws SQLException {
		if (maxRows > 0 && index >= maxRows) return null;
		try {
			while (index >= rows.size() && source != null) {
				if (!source.next()) {
					close();
					break;
				}
				Object[] row = new Object[columns.length];
				for (int i = 0; i < row.length; i++) row[i] = source.getValue(i);
				rows.add(row);
			}
		} catch (Exception e) {
			throw JdbcConnection.toSQL(e);
		}
		return index < rows.size() ? rows.get(index) : null;
	}

	/** Closes the source; rows already read stay. */
	public void close() throws SQLException {
		RowResult open = source;
		source = null;
		if (open != null) {
			try {
				open.close();
			} catch (Exception e) {
				throw JdbcConnection.toSQL(e);
			}
		}
	}
}
