package SolreLor;

/**
 * The pool a connection belongs to: connections with the same connection string share one key.
 */
public class ConnectionPool {
	private final String poolKey;

	public ConnectionPool(String poolKey) {
		this.poolKey = poolKey;
	}

	public String getPoolKey() {
		return poolKey;
	}
}
