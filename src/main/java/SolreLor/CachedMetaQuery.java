/*
 * Keeps, per instance, the column array DefaultMetaQuery returns for each table, so later
 * getColumns calls for the same table reuse it instead of looking it up again.
 */
package SolreLor;

import java.util.Hashtable;

/**
 * Reads a table's columns once per statement and keeps them (EnableCachedQueryMetadata).
 */
public class CachedMetaQuery extends DefaultMetaQuery {
	private final Hashtable<String, TableColumn[]> cache = new Hashtable<String, TableColumn[]>();

	public CachedMetaQuery(SessionContext connection) {
		super(connection);
	}

	@Override
	public TableColumn[] getColumns(String catalog, String schema, String table) throws Exception {
		// Lower-cased so that names differing only in case share an entry; a null part joins as
		// "null", e.g. (null, "dbo", "Users") gives null.dbo.users.
		String key = (catalog + "." + schema + "." + table).toLowerCase();
		TableColumn[] columns = cache.get(key);
		if (columns == null) {
			columns = super.getColumns(catalog, schema, table);
			cache.put(key, columns);
		}
		return columns;
	}
}
