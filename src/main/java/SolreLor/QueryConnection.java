package SolreLor;

/**
 * A connection that runs queries: it belongs to a connection pool.
 */
public abstract class QueryConnection extends DbConnection {
	private final ConnectionPool pool;

	protected QueryConnection(DriverProvider provider) throws OAuthException {
		super(provider);
		pool = new ConnectionPool(provider.getConnectionString());
	}

	public ConnectionPool getConnectionPool() {
		return pool;
	}
}
