package SolreLor;

/**
 * The kind of value an expression or parameter holds.
 */
public enum DataType {
	STRING, NUMBER, BOOLEAN, DATETIME, NULL
}
