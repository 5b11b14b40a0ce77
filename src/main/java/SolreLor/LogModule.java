package SolreLor;

/**
 * The modules a log entry belongs to.
 */
public enum LogModule {
	CONNECTION, QUERY, HTTP, SSL, META
}
