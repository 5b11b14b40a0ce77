package SolreLor;

/**
 * UPDATE table SET column = value, ... [WHERE ...].
 */
public class UpdateStatement extends ParsedStatement {
	private final ExpressionList<ColumnExpression> columns = new ExpressionList<ColumnExpression>();
	private final ExpressionList<Expression> values = new ExpressionList<Expression>();

	public UpdateStatement(TableName table) {
		this.table = table;
	}

	public ExpressionList<ColumnExpression> getColumns() {
		return columns;
	}

	public ExpressionList<Expression> getValues() {
		return values;
	}

	/** The rows to update are the target's rows of this table. */
	@Override
	public InQuery getSource() {
		return new InQuery(table);
	}

	@Override
	protected Expression[] getRoots() {
		return concat(columns, concat(values, condition));
	}
}
