package SolreLor;

/**
 * The WHERE clause of a statement: an AND with the condition as its only operand, so that walking
 * the logical operators of a clause reaches its parts.
 */
public class WhereClause extends LogicalExpression {
	public WhereClause(Expression condition) {
		super(LogicalOperator.And, condition, null);
	}

	public Expression getCondition() {
		return getLeftOperand();
	}
}
