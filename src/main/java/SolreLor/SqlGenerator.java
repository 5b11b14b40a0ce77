/*
 * Turns parsed statements and expressions back into SQL text by walking their node types,
 * accumulating the text in a per-instance buffer that getSql reads. append is the single
 * dispatcher that select, in and expression call back into for their parts, so nested conditions,
 * subqueries and function arguments are written recursively. Name quoting is delegated to the
 * NameFormatter picked by the create factory.
 */
package SolreLor;

/**
 * Writes SQL text for statements and expressions: [x] names by default, "x" in the engine's
 * dialect (Sqlite). Placeholders are written as ? (positional) or @name.
 */
public class SqlGenerator {
	private final NameFormatter names;
	private final StringBuilder sql = new StringBuilder();

	private SqlGenerator(NameFormatter names) {
		this.names = names;
	}

	public static SqlGenerator create() {
		// Both other factories end in a formatter that quotes names with '"'; the dialect argument
		// itself is not read.
		return new SqlGenerator(NameFormatter.getInstance());
	}

	public static SqlGenerator create(String dialect) {
		return new SqlGenerator(new NameFormatter('"', '"'));
	}

	public static SqlGenerator create(DialectHandle dialect) {
		return create("");
	}

	public String getSql() {
		return sql.toString();
	}

	public String formatTable(TableName table) {
		return names.format(table);
	}

	/** The SQL text of a select in this dialect. */
	public String toSql(SelectStatement select) {
		// A fresh generator with the same formatter, so the select's text is not mixed into this
		// instance's buffer.
		SqlGenerator g = new SqlGenerator(names);
		g.append(select);
		return g.getSql();
	}

	/** Appends text as it is, or a statement, subquery condition, table or expression as SQL. */
	public SqlGenerator append(Object node) {
		// null appends nothing; any object that is not text, a table name, a select or an InQuery
		// is cast to Expression, so other types fail with a ClassCastException.
		if (node == null || node instanceof String) sql.append(node == null ? "" : (String) node);
		else if (node instanceof TableName) sql.append(formatTable((TableName) node));
		else if (node instanceof SelectStatement) select((SelectStatement) node);
		else if (node instanceof InQuery) in((InQuery) node);
		else expression((Expression) node);
		return this;
	}

	private void select(SelectStatement s) {
		sql.append("SELECT ");
		if (s.isWildcard()) sql.append('*');
		for (int i = 0; i < s.getColumns().size(); i++) {
			if (i > 0) sql.append(", ");
			expression(s.getColumns().get(i));
			if (s.getAlias(i) != null) sql.append(" AS ").append(names.quote(s.getAlias(i)));
		}
		sql.append(" FROM ");
		if (s.getTable() != null) append(s.getTable());
		// The condition is a WhereClause, which expression unwraps to its inner condition.
		if (s.getCondition() != null) append(" WHERE ").append(s.getCondition());
		for (int i = 0; i < s.getOrderBy().size(); i++) {
			append(i == 0 ? " ORDER BY " : ", ").append(s.getOrderBy().get(i)).append(s.isDescending(i) ? " DESC" : "");
		}
		// Only the first item of the limit clause is written.
		if (!s.getLimitClause().isEmpty()) append(" LIMIT ").append(s.getLimitClause().get(0));
	}

	private void in(InQuery in) {
		// Without a subquery only the table is written; with one, the subquery's columns become
		// the left side, e.g. keys a and b give "a, b IN (SELECT ...)".
		if (in.getSubquery() == null) {
			append(in.getTable());
			return;
		}
		ExpressionList<Expression> keys = in.getSubquery().getColumns();
		for (int i = 0; i < keys.size(); i++) append(i > 0 ? ", " : "").append(keys.get(i));
		append(" IN (").append(in.getSubquery()).append(")");
	}

	private void expression(Expression e) {
		// The order of these checks matters: columns, functions and lists are caught before the
		// isParameter and literal cases, which would otherwise take them.
		if (e instanceof WhereClause) {
			expression(((WhereClause) e).getCondition());
		} else if (e instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) e;
			// Every And/Or is wrapped in parentheses, so the nesting built by the parser is kept
			// whatever the operators' precedence.
			if (l.getLogicalOperator() == LogicalOperator.Not) append("NOT (").append(l.getLeftOperand()).append(")");
			else append("(").append(l.getLeftOperand()).append(l.getLogicalOperator() == LogicalOperator.And ? " AND " : " OR ").append(l.getRightOperand()).append(")");
		} else if (e instanceof ComparisonExpression) {
			ComparisonExpression c = (ComparisonExpression) e;
			append(c.getLeft()).append(" ").append(operator(c.getOperator())).append(" ").append(c.getRight());
		} else if (e instanceof ListExpression) {
			Expression[] items = ((ListExpression) e).getItems();
			sql.append('(');
			for (int i = 0; i < items.length; i++) append(i > 0 ? ", " : "").append(items[i]);
			sql.append(')');
		} else if (e instanceof FunctionExpression) {
			FunctionExpression f = (FunctionExpression) e;
			sql.append(f.getFunctionName()).append('(');
			for (int i = 0; i < f.getArguments().size(); i++) append(i > 0 ? ", " : "").append(f.getArguments().get(i));
			sql.append(')');
		} else if (e instanceof IgnoredExpression) {
			sql.append(e.getName());
		} else if (e instanceof ColumnExpression) {
			ColumnExpression c = (ColumnExpression) e;
			if (c.getTableReference() != null) sql.append(names.quote(c.getTableReference().getTable())).append('.');
			sql.append(names.quote(c.getName()));
		} else if (e.isParameter()) {
			// Parser-numbered positional parameters go back to "?": "@3" gives "?", while "@id"
			// stays "@id".
			sql.append(e.getName().matches("@\\d+") ? "?" : e.getName());
		} else {
			literal(e.getValue());
		}
	}

	private void literal(ParameterValue v) {
		String text = v == null ? null : v.asString(null);
		// A missing value or one with no text becomes NULL; numbers are written bare, booleans
		// upper-cased ("true" gives TRUE), and other text is quoted with inner quotes doubled, so
		// O'Brien gives 'O''Brien'.
		if (text == null) sql.append("NULL");
		else if (v.getDataType() == DataType.NUMBER) sql.append(text);
		else if (v.getDataType() == DataType.BOOLEAN) sql.append(text.toUpperCase());
		else sql.append('\'').append(text.replace("'", "''")).append('\'');
	}

	private static String operator(ComparisonOperator op) {
		switch (op) {
		case EQUAL: return "=";
		case NOT_EQUAL: return "<>";
		case BIGGER: return ">";
		case BIGGER_EQUAL: return ">=";
		case SMALLER: return "<";
		case SMALLER_EQUAL: return "<=";
		case NOT_IN: return "NOT IN";
		case IS_NOT: return "IS NOT";
		// Operators whose enum name is already their SQL, such as IN, LIKE and IS, fall through to
		// the name.
		default: return op.name();
		}
	}
}
