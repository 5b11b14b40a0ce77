package SolreLor;

/**
 * A foreign key column and the primary key column it references, as DatabaseMetaData.getImportedKeys
 * reports them.
 */
public class KeyInfo {
	public final short keySeq;
	public final String pkCatalog;
	public final String pkSchema;
	public final String pkTable;
	public final String pkColumn;
	public final String fkCatalog;
	public final String fkSchema;
	public final String fkTable;
	public final String fkColumn;
	public final String pkName;
	public final String fkName;
	/** A DatabaseMetaData deferrability: 7 importedKeyNotDeferrable. */
	public final int deferrability;
	/** The update and delete rule; null when the source does not say. */
	public final Short rule;

	public KeyInfo(short keySeq, String pkCatalog, String pkSchema, String pkTable, String pkColumn, String fkCatalog, String fkSchema,
			String fkTable, String fkColumn, String pkName, String fkName, int deferrability, Short rule) {
		this.keySeq = keySeq;
		this.pkCatalog = pkCatalog;
		this.pkSchema = pkSchema;
		this.pkTable = pkTable;
		this.pkColumn = pkColumn;
		this.fkCatalog = fkCatalog;
		this.fkSchema = fkSchema;
		this.fkTable = fkTable;
		this.fkColumn = fkColumn;
		this.pkName = pkName;
		this.fkName = fkName;
		this.deferrability = deferrability;
		this.rule = rule;
	}
}
