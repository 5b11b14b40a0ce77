package SolreLor;

/**
 * The comparison operators of a WHERE clause.
 */
public enum ComparisonOperator {
	EQUAL, NOT_EQUAL, BIGGER, BIGGER_EQUAL, SMALLER, SMALLER_EQUAL, LIKE, IN, NOT_IN, IS, IS_NOT, CONTAINS, CUSTOM
}
