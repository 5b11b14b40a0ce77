package SolreLor;

/**
 * The table a query reads, as the query names it: catalog and schema (null when not given) and table.
 */
public class QueryMetadata extends TableName {
	public QueryMetadata(String table) {
		super(table);
	}

	public QueryMetadata(String catalog, String schema, String table) {
		super(catalog, schema, table);
	}

	public QueryMetadata copy() {
		return new QueryMetadata(getCatalog(), getSchema(), getTable());
	}

	/** Whether the query names the table's catalog or schema. */
	public boolean isQualified() {
		return getCatalog() != null || getSchema() != null;
	}
}
