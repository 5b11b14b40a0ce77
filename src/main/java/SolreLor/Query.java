package SolreLor;

/**
 * A statement as the engine runs it: its SQL text, its kind and its parsed form (null for the
 * kinds that are only named, such as RESET SCHEMA CACHE).
 */
public class Query implements Cloneable {
	private final String sql;
	private final ParsedStatement statement;
	private final StatementType type;

	public Query(String sql, ParsedStatement statement, StatementType type) {
		this.sql = sql;
		this.statement = statement;
		this.type = type;
	}

	public static Query parse(String sql) throws OAuthException {
		if (OAuthUtils.isNullOrEmpty(sql) || sql.trim().length() == 0) throw new OAuthException("SQLParser", "The query is empty.");
		return new SqlParser(sql).parse();
	}

	public String getSql() {
		return sql;
	}

	public StatementType getType() {
		return type;
	}

	public ParsedStatement getStatement() {
		return statement;
	}

	/** The statement when it is a SELECT; null otherwise. */
	public SelectStatement getSelect() {
		return statement instanceof SelectStatement ? (SelectStatement) statement : null;
	}

	/** The select list when the statement names its columns; null for SELECT * and other statements. */
	public ExpressionList<Expression> getSelectedColumns() {
		SelectStatement select = getSelect();
		return select == null || select.isWildcard() ? null : select.getColumns();
	}

	/** The table the statement reads or writes; null when it names none. */
	public TableName getSourceTable() {
		return statement == null ? null : statement.getTable();
	}

	/** Selects from the driver's sys_ tables list the catalog: MaxRows does not cut them. */
	public boolean skipsRowLimit() {
		TableName t = getSourceTable();
		return t != null && OAuthUtils.startsWith(t.getTable(), "sys_", true);
	}

	public LimitClause getLimitClause() {
		return getSelect() != null ? getSelect().getLimitClause() : new LimitClause();
	}

	/** A statement about the schema rather than the data (RESET SCHEMA CACHE). */
	public boolean isMetadataQuery() {
		return type == StatementType.RESET;
	}

	@Override
	public Object clone() {
		return new Query(sql, getSelect() != null ? (ParsedStatement) getSelect().clone() : statement, type);
	}

	/**
	 * Brings a statement to the form the engine runs: with the "ResolveColumns" option each column
	 * takes the name the table gives it (an unknown column fails; a table that takes any input, "*",
	 * such as sys_data, names its columns when it runs), with "SwapOperands" a comparison
	 * of a value with a column is turned round (5 < Id becomes Id > 5).
	 */
	public static void normalize(Query query, SessionContext context, MetaQuery metaQuery, NormalizeOptions options) throws Exception {
		ParsedStatement statement = query.getStatement();
		if (statement == null || statement instanceof ExecStatement || statement.getTable() == null)
			return;
		TableName table = statement.getTable();
		ColumnSet columns = null;
		if (options.has(NormalizeOptions.RESOLVE_COLUMNS) && !OAuthUtils.contains(table.getTable(), "#Temp", false)) {
			columns = new ColumnSet(metaQuery.getColumns(table.getCatalog(), table.getSchema(), table.getTable()));
			for (Expression e : statement.getExpressions()) {
				if (e instanceof ColumnExpression && columns.indexOf(null, null, "*", null) < 0) {
					ColumnInfo column = ConnectionUtils.findColumnInTable(table.getTable(), e.getName(), columns);
					if (column != null) ((ColumnExpression) e).setName(column.getName());
				}
			}
		}
		if (options.has(NormalizeOptions.SWAP_OPERANDS) && statement.getCondition() != null)
			statement.setCondition(new WhereClause(statement.getCondition().getCondition().transform(Query::swap)));
	}

	private static Expression swap(Expression e) {
		if (e instanceof ComparisonExpression) {
			ComparisonExpression c = (ComparisonExpression) e;
			if (c.getRight() instanceof ColumnExpression && !(c.getLeft() instanceof ColumnExpression)) {
				ComparisonOperator op = c.getOperator();
				switch (op) {
				case BIGGER: op = ComparisonOperator.SMALLER; break;
				case SMALLER: op = ComparisonOperator.BIGGER; break;
				case BIGGER_EQUAL: op = ComparisonOperator.SMALLER_EQUAL; break;
				case SMALLER_EQUAL: op = ComparisonOperator.BIGGER_EQUAL; break;
				default:
				}
				return new ComparisonExpression(c.getRight(), op, c.getLeft());
			}
		}
		return e;
	}
}
