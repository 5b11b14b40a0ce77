package SolreLor;

/**
 * The columns a statement can name, found by name ignoring case.
 */
public class ColumnSet {
	private final ColumnInfo[] columns;

	public ColumnSet(ColumnInfo[] columns) {
		this.columns = columns;
	}

	public ColumnInfo[] getColumns() {
		return columns;
	}

	public int getColumnCount() {
		return columns.length;
	}

	public ColumnInfo getColumn(int index) {
		return columns[index];
	}

	public boolean isEmpty() {
		return columns.length == 0;
	}

	/** The index of the column with this name in the given table, schema and catalog (null: any); -1 if none. */
	public int indexOf(String table, String schema, String name, String catalog) {
		for (int i = 0; i < columns.length; i++) {
			ColumnInfo c = columns[i];
			if (c.getName().equalsIgnoreCase(name) && (table == null || table.equalsIgnoreCase(c.getTableName()))
					&& (schema == null || schema.equalsIgnoreCase(c.getSchema())) && (catalog == null || catalog.equalsIgnoreCase(c.getCatalog())))
				return i;
		}
		return -1;
	}

	/** The column with this name; a name that no column has fails. */
	public ColumnInfo findColumn(String name) throws OAuthException {
		int i = indexOf(null, null, name, null);
		if (i < 0) throw new OAuthException("", OAuthUtils.format("Unrecognized column [{0}].", name));
		return columns[i];
	}

	public String getTableName(int index) {
		return columns[index].getTableName();
	}
}
