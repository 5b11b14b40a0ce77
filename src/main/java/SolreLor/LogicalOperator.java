package SolreLor;

/**
 * The logical operators of a condition; Not has no right operand.
 */
public enum LogicalOperator {
	And, Or, Not
}
