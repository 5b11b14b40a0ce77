package SolreLor;

/**
 * A parsed SQL statement: the table (or procedure) it names, its WHERE clause, and the expressions
 * it is made of.
 */
public abstract class ParsedStatement {
	protected TableName table;
	protected WhereClause condition;

	public TableName getTable() {
		return table;
	}

	public void setTable(TableName table) {
		this.table = table;
	}

	public WhereClause getCondition() {
		return condition;
	}

	public void setCondition(WhereClause condition) {
		this.condition = condition;
	}

	/** The rows the statement acts on: SELECT * FROM its table WHERE its condition. */
	public SelectStatement getTarget() {
		SelectStatement target = new SelectStatement(table);
		target.setCondition(condition);
		return target;
	}

	/** Where the rows the statement acts on come from; null when it names no source. */
	public InQuery getSource() {
		return null;
	}

	/** The query of another table that gives the statement's rows; null when it has none. */
	public SelectStatement getSourceQuery() {
		return getSource() == null ? null : getSource().getSubquery();
	}

	/** The top-level expressions of the statement (nulls are skipped). */
	protected abstract Expression[] getRoots();

	/** Every expression of the statement, parents before their parts. */
	public ExpressionList<Expression> getExpressions() {
		ExpressionList<Expression> all = new ExpressionList<Expression>();
		for (Expression e : getRoots()) collect(e, all);
		return all;
	}

	/** The literals and placeholders of the statement. */
	public ExpressionList<ParameterExpression> getParameters() {
		ExpressionList<ParameterExpression> parameters = new ExpressionList<ParameterExpression>();
		for (Expression e : getExpressions()) {
			if (e instanceof ParameterExpression) parameters.add((ParameterExpression) e);
		}
		return parameters;
	}

	private static void collect(Expression e, ExpressionList<Expression> all) {
		if (e == null) return;
		all.add(e);
		for (Expression child : e.getChildren()) collect(child, all);
	}

	protected static Expression[] concat(java.util.List<? extends Expression> a, Expression... b) {
		Expression[] all = new Expression[a.size() + b.length];
		for (int i = 0; i < a.size(); i++) all[i] = a.get(i);
		System.arraycopy(b, 0, all, a.size(), b.length);
		return all;
	}
}
