package SolreLor;

/**
 * A foreign key column and the primary key column it references, as DatabaseMetaData.getImportedKeys
 * reports them.
 */
public class KeyInfo {
	public final String pkTable;
	public final String pkColumn;

	public KeyInfo(short keySeq, String pkCatalog, String pkSchema, String pkTable, String pkColumn, String fkCatalog, String fkSchema,
			String fkTable, String fkColumn, String pkName, String fkName, int deferrability, Short rule) {
		this.pkTable = pkTable;
		this.pkColumn = pkColumn;
	}
}
