package SolreLor;

/**
 * Options of the JSON a connection writes: JSON_STREAM_AGGREGATES writes aggregate columns as arrays.
 */
public enum JsonOptions {
	JSON_STREAM_AGGREGATES
}
