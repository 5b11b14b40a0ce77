package SolreLor;

/**
 * A column named in the select list of a statement.
 */
public interface ColumnReference {
	String getName();
}
