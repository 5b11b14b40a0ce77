package SolreLor;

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
	public Expression[] getChildren() {
		return getItems();
	}
}
