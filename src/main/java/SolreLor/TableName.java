package SolreLor;

/**
 * The name of a table as a statement writes it: an optional catalog and schema and the table.
 */
public class TableName {
	private final String catalog;
	private final String schema;
	private final String table;

	public TableName(String table) {
		this(null, null, table);
	}

	public TableName(String catalog, String schema, String table) {
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getTable() {
		return table;
	}
}
