package SolreLor;

/**
 * Checks a table a query names, as a MetaQueryHelper walks the query.
 */
public interface Verifier {
	void verify(MetaQueryHelper walker, QueryMetadata command) throws Exception;
}
