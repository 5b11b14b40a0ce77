package SolreLor;

/**
 * A result held whole in memory, so that its values can be read in any order.
 */
public interface ColumnResult extends QueryResult {
}
