package SolreLor;

/**
 * One column of an index, as DatabaseMetaData.getIndexInfo reports it.
 */
public class IndexInfo {
	public final String catalog;
	public final String schema;
	public final String table;
	public final String indexName;
	public final String column;
	public final boolean unique;
	public final boolean primary;
	/** A DatabaseMetaData index type: 3 tableIndexOther. */
	public final int type;
	public final String sortOrder;
	public final int ordinal;
	public final String filter;

	public IndexInfo(String catalog, String schema, String table, String indexName, String column, boolean unique, boolean primary,
			int type, String sortOrder, int ordinal, String filter) {
		this.catalog = catalog;
		this.schema = schema;
		this.table = table;
		this.indexName = indexName;
		this.column = column;
		this.unique = unique;
		this.primary = primary;
		this.type = type;
		this.sortOrder = sortOrder;
		this.ordinal = ordinal;
		this.filter = filter;
	}
}
