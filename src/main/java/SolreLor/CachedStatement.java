package SolreLor;

/**
 * A prepared statement, kept for its SQL text to be run again.
 */
public class CachedStatement {
	private final DbStatement statement;

	public CachedStatement(DbStatement statement) {
		this.statement = statement;
	}
}
