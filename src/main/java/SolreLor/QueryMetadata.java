package SolreLor;

/**
 * The table a query reads, as the query names it: catalog and schema (null when not given) and table.
 */
public class QueryMetadata {
	private final String catalog;
	private final String schema;
	private final String table;

	public QueryMetadata(String table) {
		this(null, null, table);
	}

	public QueryMetadata(String catalog, String schema, String table) {
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
	}

	public QueryMetadata copy() {
		return new QueryMetadata(catalog, schema, table);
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

	/** Whether the query names the table's catalog or schema. */
	public boolean isQualified() {
		return catalog != null || schema != null;
	}
}
