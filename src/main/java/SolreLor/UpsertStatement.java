package SolreLor;

/**
 * UPSERT INTO table (columns) VALUES (...): an insert that updates the rows that exist.
 */
public class UpsertStatement extends InsertStatement {
	public UpsertStatement(TableName table) {
		super(table);
	}
}
