/*
 * Represents one node of a condition tree: an operator, a left operand and a right one, which is
 * null for Not. transform calls transform on each operand first, then applies f to the new node
 * built from their results, and getChildren lists only the operands present.
 */
package SolreLor;

import java.util.function.UnaryOperator;

/**
 * left AND right, left OR right, or NOT left.
 */
public class LogicalExpression extends Expression {
	private final LogicalOperator operator;
	private final Expression left;
	private final Expression right;

	public LogicalExpression(LogicalOperator operator, Expression left, Expression right) {
		this.operator = operator;
		this.left = left;
		this.right = right;
	}

	public LogicalOperator getLogicalOperator() {
		return operator;
	}

	public Expression getLeftOperand() {
		return left;
	}

	public Expression getRightOperand() {
		return right;
	}

	@Override
	public Expression transform(UnaryOperator<Expression> f) {
		return f.apply(new LogicalExpression(operator, left.transform(f), right == null ? null : right.transform(f)));
	}

	@Override
	public Expression[] getChildren() {
		return right == null ? new Expression[] { left } : new Expression[] { left, right };
	}
}
