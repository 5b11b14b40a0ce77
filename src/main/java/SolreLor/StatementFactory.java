package SolreLor;

/**
 * Makes the statements of a connection and cancels them.
 */
public class StatementFactory {
	public DbStatement createStatement(StatementOptions options) {
		return new DbStatement(options);
	}

	public CachedStatement createCachedStatement(DbStatement statement) {
		return new CachedStatement();
	}

	public void cancelStatement(DbStatement statement) {
		if (statement != null) statement.cancel();
	}
}
