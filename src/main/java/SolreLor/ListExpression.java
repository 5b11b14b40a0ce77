package SolreLor;

import java.util.function.UnaryOperator;

/**
 * A parenthesized list of values: the right side of IN, one row of VALUES.
 */
public class ListExpression extends Expression {
	private final ExpressionList<Expression> items;

	public ListExpression(ExpressionList<Expression> items) {
		this.items = items;
	}

	public Expression[] getItems() {
		return items.toArray(new Expression[0]);
	}

	@Override
	public Expression transform(UnaryOperator<Expression> f) {
		ExpressionList<Expression> copy = new ExpressionList<Expression>();
		for (Expression item : items) copy.add(item.transform(f));
		return f.apply(new ListExpression(copy));
	}

	@Override
	public Expression[] getChildren() {
		return getItems();
	}
}
