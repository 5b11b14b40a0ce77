package SolreLor;

/**
 * The cache entry of a prepared statement; it holds nothing of its own.
 */
public class CachedStatement {
}
