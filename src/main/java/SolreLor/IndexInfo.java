package SolreLor;

/**
 * One column of an index, as ConnectionUtils.buildIndexInfo lists it; nothing reads its parts
 * (DatabaseMetaData.getIndexInfo is not supported).
 */
public class IndexInfo {
	public IndexInfo(String catalog, String schema, String table, String indexName, String column, boolean unique, boolean primary,
			int type, String sortOrder, int ordinal, String filter) {
	}
}
