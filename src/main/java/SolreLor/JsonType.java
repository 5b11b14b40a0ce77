package SolreLor;

/**
 * How JsonBuilder writes a value: as a string, a number, a boolean, an array given as JSON text, or
 * raw JSON text.
 */
public enum JsonType {
	STRING, NUMBER, BOOLEAN, ARRAY, RAW
}
