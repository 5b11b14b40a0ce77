package SolreLor;

/**
 * The categories of the engine's log entries.
 */
public enum LogCategory {
	QUERY, EXECUTED, QUERY_PARAMETERS, QUERY_FAILURES, PAGE, REPLICATION, ENVIRONMENT, PROFILER
}
