package SolreLor;

/**
 * Works out the parts of a select's WHERE clause that name no column and no parameter (1 = 1,
 * 'a' <> 'b') and simplifies AND, OR and NOT over their results. A clause that holds for every row
 * is dropped.
 */
public class PreEvaluator {
	private static final ColumnSet NO_COLUMNS = new ColumnSet(new ColumnInfo[0]);
	private final DatabaseConnection connection;
	private boolean modified;

	public PreEvaluator(DatabaseConnection connection) {
		this.connection = connection;
	}

	public boolean evaluate(Query query) throws Exception {
		SelectStatement select = query.getSelect();
		if (select == null || select.getCondition() == null) return false;
		modified = false;
		Expression condition = select.getCondition().getCondition().transform(this::fold);
		if (!modified) return false;
		Boolean value = constant(condition);
		select.setCondition(Boolean.TRUE.equals(value) ? null : new WhereClause(condition));
		connection.log(3, LogCategory.QUERY, "Pre-evaluated condition: [{0}]", SqlGenerator.create().append(condition).getSql());
		return true;
	}

	private Expression fold(Expression e) {
		try {
			if (e instanceof ComparisonExpression) {
				for (Expression part : e.getChildren()) {
					if (part instanceof ColumnExpression || part.isParameter() || part.getValue() == null && !(part instanceof ListExpression)) return e;
					for (Expression item : part.getChildren()) if (item.isParameter() || item.getValue() == null) return e;
				}
				return literal(SelectExecutor.evaluate(e, new Object[0], NO_COLUMNS, 0));
			}
			if (e instanceof LogicalExpression) {
				LogicalExpression l = (LogicalExpression) e;
				Boolean a = constant(l.getLeftOperand());
				Boolean b = l.getRightOperand() == null ? null : constant(l.getRightOperand());
				switch (l.getLogicalOperator()) {
				case Not:
					return a == null ? e : literal(!a);
				case And:
					if (Boolean.FALSE.equals(a) || Boolean.FALSE.equals(b)) return literal(false);
					return Boolean.TRUE.equals(a) ? mark(l.getRightOperand()) : Boolean.TRUE.equals(b) ? mark(l.getLeftOperand()) : e;
				default:
					if (Boolean.TRUE.equals(a) || Boolean.TRUE.equals(b)) return literal(true);
					return Boolean.FALSE.equals(a) ? mark(l.getRightOperand()) : Boolean.FALSE.equals(b) ? mark(l.getLeftOperand()) : e;
				}
			}
		} catch (OAuthException ex) {
			// left for the engine to evaluate on each row, where it fails with its message
		}
		return e;
	}

	/** The value of a folded condition: TRUE or FALSE; null when it is not constant. */
	private static Boolean constant(Expression e) {
		if (!(e instanceof ParameterExpression) || e.isParameter() || e.getValue().getDataType() != DataType.BOOLEAN) return null;
		return OAuthUtils.toBoolean(e.getValue().asString(null), false);
	}

	private Expression mark(Expression e) {
		modified = true;
		return e;
	}

	private Expression literal(Boolean value) {
		modified = true;
		return new ParameterExpression(value == null ? DataType.NULL : DataType.BOOLEAN, value == null ? null : value.toString());
	}
}
