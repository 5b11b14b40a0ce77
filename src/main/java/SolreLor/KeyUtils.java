package SolreLor;

/**
 * Names of primary and foreign keys.
 */
public class KeyUtils {
	public static final KeyInfo[] EMPTY_KEYS = new KeyInfo[0];

	/** The name of the primary key of the referenced table (catalog, schema, table). */
	public static String buildPrimaryKeyName(String catalog, String schema, String table, String column) {
		return ConnectionUtils.buildIndexName(catalog, schema, table, "PRIMARYKEY");
	}

	/** FK_ table_column _ referenced table_column. */
	public static String buildForeignKeyName(ColumnInfo column, String catalog, String schema, String table, String referenced) {
		return "FK_" + OAuthUtils.defaultIfEmpty(column.getTableName(), "") + "_" + column.getName() + "_" + OAuthUtils.defaultIfEmpty(table, "")
				+ "_" + referenced;
	}
}
