package SolreLor;

import java.util.function.UnaryOperator;

/**
 * left operator right; IN and NOT IN have a ListExpression on the right, IS and IS NOT a NULL literal.
 */
public class ComparisonExpression extends Expression {
	private final Expression left;
	private final ComparisonOperator operator;
	private final Expression right;

	public ComparisonExpression(Expression left, ComparisonOperator operator, Expression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Expression getLeft() {
		return left;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public Expression getRight() {
		return right;
	}

	@Override
	public Expression transform(UnaryOperator<Expression> f) {
		return f.apply(new ComparisonExpression(left.transform(f), operator, right.transform(f)));
	}

	@Override
	public Expression[] getChildren() {
		return new Expression[] { left, right };
	}
}
