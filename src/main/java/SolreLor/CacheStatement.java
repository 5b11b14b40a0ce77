package SolreLor;

/**
 * CACHE [table]: a request to copy a table into a local cache.
 */
public class CacheStatement extends ParsedStatement {
	@Override
	protected Expression[] getRoots() {
		return new Expression[0];
	}
}
