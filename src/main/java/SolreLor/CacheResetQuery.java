package SolreLor;

/**
 * RESET SCHEMA CACHE: the provider reads its table and procedure definitions again.
 */
public class CacheResetQuery extends AbstractQueryStatement {
	@Override
	protected QueryResult executeQuery() throws Exception {
		connection.getProvider().clearMetadataCache();
		return new UpdateResult(0);
	}
}
