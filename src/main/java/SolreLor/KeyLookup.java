package SolreLor;

/**
 * Finds the key values of the rows an UPDATE or DELETE acts on: it selects the key column of the
 * rows its WHERE clause matches. When the executor's optimization option is not "None" and the
 * clause only lists keys (key = value, key IN (...)), those values are taken without a select.
 */
public class KeyLookup {
	public ExpressionList<Expression> find(SessionContext context, StatementExecutor executor) throws Exception {
		String key = executor.getKeyColumns()[0].getName();
		SelectStatement target = executor.statement.getTarget();
		ExpressionList<Expression> keys = new ExpressionList<Expression>();
		boolean optimize = executor.optimizationOption != null && !executor.hasSubquery()
				&& !"None".equalsIgnoreCase(executor.provider.getString(executor.optimizationOption));
		Expression[] listed = optimize && target.getCondition() != null ? listedKeys(target.getCondition().getCondition(), key) : null;
		if (listed != null) {
			for (Expression value : listed) keys.add(new ParameterExpression(DataType.STRING, value.getValue().asString(null)));
			return keys;
		}
		SelectStatement select = executor.hasSubquery() ? executor.statement.getSourceQuery() : new SelectStatement(target.getTable());
		if (!executor.hasSubquery()) {
			select.addColumn(new ColumnExpression(key), null);
			select.setCondition(target.getCondition());
		}
		ResultWriter rows = new SelectExecutor(context, executor.command).run(select, 0);
		while (rows.next()) {
			Object value = rows.getValue(0);
			if (value != null) keys.add(new ParameterExpression(DataType.STRING, ValueUtils.toText(value)));
		}
		return keys;
	}

	/** The values of "key = value" or "key IN (values)"; null for any other condition. */
	private static Expression[] listedKeys(Expression condition, String key) {
		if (!(condition instanceof ComparisonExpression)) return null;
		ComparisonExpression c = (ComparisonExpression) condition;
		if (!(c.getLeft() instanceof ColumnExpression) || !((ColumnExpression) c.getLeft()).matchesName(key)) return null;
		Expression[] values;
		if (c.getOperator() == ComparisonOperator.EQUAL) values = new Expression[] { c.getRight() };
		else if (c.getOperator() == ComparisonOperator.IN) values = ((ListExpression) c.getRight()).getItems();
		else return null;
		for (Expression v : values) {
			if (!(v instanceof ParameterExpression) || v.getValue() == null || v.getValue().asString(null) == null) return null;
		}
		return values;
	}
}
