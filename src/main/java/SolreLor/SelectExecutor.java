/*
 * Answers a SELECT on one table by reading records from the connection's provider and finishing
 * the query in memory. run builds one row layout of the table's columns followed by its inputs and
 * passes the AND-ed comparisons that pushdown can express as QueryFilters. It keeps a read row
 * only when evaluate finds the whole WHERE clause TRUE. Kept rows then go either to count, for a
 * COUNT-only select list, or through sort, the limit cut and the column projection. indexOf is the
 * one way any expression is mapped to a row slot, so every select, ORDER BY or WHERE item must be
 * a plain column name of this table.
 */
package SolreLor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Runs a SELECT against the provider: the AND-ed "column operator value" and "column IN (...)"
 * parts of the WHERE clause are handed down as QueryFilters, the whole clause is evaluated on the
 * rows that come back (conditions on input pseudo columns are the provider's), then COUNT, ORDER
 * BY, LIMIT and the select list are applied.
 */
public class SelectExecutor {
	private final SessionContext connection;
	private final DbStatement statement;

	public SelectExecutor(SessionContext connection, DbStatement statement) {
		this.connection = connection;
		this.statement = statement;
	}

	/** The result of a select; schema-only mode (StatementFlags) reads no rows, single-row mode one. */
	public ResultWriter run(SelectStatement select, int mode) throws Exception {
		TableDef table = connection.getTable(select.getTable().getTable());
		TableColumn[] columns = table.getColumns();
		// Row slots are the table's columns first, then its inputs, so a slot index at or above
		// columns.length is an input; evaluate relies on that split through its inputs argument.
		ColumnInfo[] all = new ColumnInfo[columns.length + table.getInputs().length];
		System.arraycopy(columns, 0, all, 0, columns.length);
		System.arraycopy(table.getInputs(), 0, all, columns.length, table.getInputs().length);
		ColumnSet set = new ColumnSet(all);
		Expression where = select.getCondition() == null ? null : select.getCondition().getCondition();
		int limit = select.getLimitClause().getLimit();
		// Single-row mode caps the limit at 1: a limit of 5, or none (-1), becomes 1, while 0
		// stays 0.
		if (StatementFlags.isSingleRow(mode) && (limit < 0 || limit > 1)) limit = 1;
		boolean aggregate = select.hasAggregate();

		List<Object[]> rows = new ArrayList<Object[]>();
		// In schema-only mode rows stays empty, so the result has its columns and no rows; a COUNT
		// select still writes its one row of zeros unless the limit is 0.
		if (!StatementFlags.isSchemaOnly(mode)) {
			List<QueryFilter> conditions = new ArrayList<QueryFilter>();
			pushdown(where, set, conditions);
			// with a WHERE clause the provider may return rows that do not match: it cannot stop early
			int providerLimit = where == null && select.getOrderBy().isEmpty() && !aggregate ? limit : -1;
			statement.check();
			// The read list starts as every table column and is narrowed to the select list names
			// only for a plain projection; a COUNT select reads every column.
			List<String> read = new ArrayList<String>();
			for (TableColumn c : columns) read.add(c.getName());
			if (!select.isWildcard() && !aggregate) {
				read.clear();
				for (Expression e : select.getColumns()) read.add(e.getName());
			}
			// the columns the WHERE clause names are read too: reports take their segments from them
			if (where != null) where.transform(e -> { if (e instanceof ColumnExpression) read.add(e.getName()); return e; });
			for (ConfigStore record : connection.getProvider().select(table, conditions, read.toArray(new String[0]), providerLimit)) {
				statement.check();
				Object[] row = new Object[all.length];
				// Each slot, inputs included, is filled by name from the record and converted to
				// its declared type.
				for (int i = 0; i < all.length; i++) row[i] = ValueUtils.convert(record.get(all[i].getName()), all[i].getDataType());
				// A row is kept only on TRUE; an unknown (null) result drops it just as false
				// does.
				if (where == null || Boolean.TRUE.equals(evaluate(where, row, set, columns.length))) rows.add(row);
			}
		}

		ResultWriter result = new ResultWriter();
		if (aggregate) {
			// Returning here skips ORDER BY, and the limit only decides whether count writes its
			// single row.
			count(select, rows, set, result, limit);
			return result;
		}
		sort(select, rows, set);
		// The cut happens after sorting, so LIMIT 2 with ORDER BY keeps the first two rows in sort
		// order, not in read order.
		if (limit >= 0 && rows.size() > limit) rows = rows.subList(0, limit);
		int[] indexes;
		ColumnInfo[] out;
		// A wildcard lists only the table columns; input slots are read but not shown.
		if (select.isWildcard()) {
			out = columns;
			indexes = new int[columns.length];
			for (int i = 0; i < indexes.length; i++) indexes[i] = i;
		} else {
			out = new ColumnInfo[select.getColumns().size()];
			indexes = new int[out.length];
			for (int i = 0; i < out.length; i++) {
				// A non-column item makes indexOf throw, so only bare column names can be
				// projected.
				indexes[i] = indexOf(select.getColumns().get(i), set);
				out[i] = rename(all[indexes[i]], select.getAlias(i));
			}
		}
		result.setColumns(out);
		for (Object[] row : rows) {
			Vector<Object> values = new Vector<Object>();
			for (int index : indexes) values.add(row[index]);
			result.addRow(values);
		}
		return result;
	}

	/** The select list of COUNT(*) and COUNT(column): one row. */
	private void count(SelectStatement select, List<Object[]> rows, ColumnSet set, ResultWriter result, int limit) throws Exception {
		ColumnInfo[] out = new ColumnInfo[select.getColumns().size()];
		Vector<Object> values = new Vector<Object>();
		for (int i = 0; i < out.length; i++) {
			Expression e = select.getColumns().get(i);
			// Every item must be a one-argument COUNT; anything else, even a plain column beside a
			// COUNT, fails the whole select.
			if (!(e instanceof FunctionExpression) || !((FunctionExpression) e).getFunctionName().equals("COUNT")
					|| ((FunctionExpression) e).getArguments().size() != 1)
				throw ErrorFactory.create("SQLParser", "The select list item {0} is not supported with COUNT and no GROUP BY.", new Object[] { SqlGenerator.create().append(e).getSql() });
			FunctionExpression f = (FunctionExpression) e;
			Expression arg = f.getArguments().get(0);
			int n = 0;
			// An IgnoredExpression argument counts every row; a column argument counts only its
			// non-null values, so rows holding a, null and b give 3 and 2.
			int index = arg instanceof IgnoredExpression ? -1 : indexOf(arg, set);
			for (Object[] row : rows) if (index < 0 || row[index] != null) n++;
			String alias = select.getAlias(i);
			out[i] = new ColumnInfo(alias != null ? alias : ConnectionUtils.buildExpressionName(f), Types.INTEGER, 10);
			values.add(n);
		}
		result.setColumns(out);
		// A limit of 0 keeps the column list but writes no row; any other limit, even 1 from
		// single-row mode, writes the one row.
		if (limit != 0) result.addRow(values);
	}

	/**
	 * Sorts rows in place on the ORDER BY columns; each key is resolved once before sorting, so an
	 * unsupported item fails before any comparison.
	 */
	private void sort(SelectStatement select, List<Object[]> rows, ColumnSet set) throws OAuthException {
		int n = select.getOrderBy().size();
		if (n == 0) return;
		int[] indexes = new int[n];
		for (int i = 0; i < n; i++) indexes[i] = indexOf(select.getOrderBy().get(i), set);
		rows.sort((a, b) -> {
			for (int i = 0; i < n; i++) {
				int c = ValueUtils.order(a[indexes[i]], b[indexes[i]]);
				// The first key that differs decides, negated for a descending key; rows equal on
				// every key keep their read order, as List.sort is stable.
				if (c != 0) return select.isDescending(i) ? -c : c;
			}
			return 0;
		});
	}

	/**
	 * Maps an expression to its row slot by column name alone, with no catalog, schema or table
	 * qualifier; a non-column expression or an unknown name throws.
	 */
	private static int indexOf(Expression e, ColumnSet set) throws OAuthException {
		int index = e instanceof ColumnExpression ? set.indexOf(null, null, e.getName(), null) : -1;
		if (index < 0) throw ErrorFactory.create("SQLParser", "The select list item {0} is not supported.", new Object[] { SqlGenerator.create().append(e).getSql() });
		return index;
	}

	private static ColumnInfo rename(ColumnInfo column, String alias) {
		// Without an alias the table's own ColumnInfo is returned; with one, a copy carries the
		// alias and the original attributes, leaving the table's definition unchanged.
		if (alias == null) return column;
		ColumnInfo copy = new ColumnInfo(alias, column.getDataType(), column.getColumnSize());
		copy.getAttributes().putAll(column.getAttributes());
		return copy;
	}

	/** Adds the conditions of the AND-ed parts of a WHERE clause that compare a column with values. */
	private static void pushdown(Expression e, ColumnSet set, List<QueryFilter> conditions) throws OAuthException {
		if (e instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) e;
			// OR and NOT stop the descent, so in a AND (b OR c) only a is pushed; the skipped
			// parts are still checked by evaluate on the returned rows.
			if (l.getLogicalOperator() != LogicalOperator.And) return;
			pushdown(l.getLeftOperand(), set, conditions);
			pushdown(l.getRightOperand(), set, conditions);
			return;
		}
		if (!(e instanceof ComparisonExpression)) return;
		ComparisonExpression c = (ComparisonExpression) e;
		ComparisonOperator op = c.getOperator();
		// IS, IS NOT and NOT IN are never pushed, nor is a comparison whose left side is not a
		// column.
		if (op == ComparisonOperator.IS || op == ComparisonOperator.IS_NOT || op == ComparisonOperator.NOT_IN || !(c.getLeft() instanceof ColumnExpression))
			return;
		Expression[] values = c.getRight() instanceof ListExpression ? ((ListExpression) c.getRight()).getItems() : new Expression[] { c.getRight() };
		for (Expression v : values) {
			// One item that is not a ParameterExpression with non-null text keeps the whole
			// comparison local: x IN (?, y) pushes nothing.
			if (!(v instanceof ParameterExpression) || v.getValue() == null || v.getValue().asString(null) == null) return;
		}
		ExpressionDescriptor left = new ExpressionDescriptor();
		ExpressionDescriptor right = new ExpressionDescriptor();
		if (!ConnectionUtils.describeComparison(c, left, right, set, op, null) || left.getColumn() == null) return;
		int type = left.getColumn().getDataType();
		if (right.getKind() == ConnectionUtils.ValueKind.LIST) {
			List<String> texts = new ArrayList<String>();
			// List operands become a single QueryFilter of texts, each passed through text for the
			// column's type.
			for (Object o : right.getValues()) texts.add(text(o.toString(), type));
			conditions.add(new QueryFilter(left.getColumn(), texts));
		} else {
			// A LIKE pattern is passed as written; other values go through text, so a boolean
			// column gets the converted form.
			conditions.add(new QueryFilter(left.getColumn().getName(), op == ComparisonOperator.LIKE ? right.getText() : text(right.getText(), type), op, left.getColumn()));
		}
	}

	/** A value as the API is given it: booleans as true or false. */
	private static String text(String value, int type) throws OAuthException {
		// Only BOOLEAN and BIT values are converted and turned back into text; any other type
		// keeps the value string untouched.
		return type == Types.BOOLEAN || type == Types.BIT ? String.valueOf(ValueUtils.convert(value, type)) : value;
	}

	/**
	 * The truth of a condition on a row: true, false or null (unknown), as SQL has it. Conditions on
	 * inputs (columns from the index inputs on) are the provider's and hold.
	 */
	static Boolean evaluate(Expression e, Object[] row, ColumnSet set, int inputs) throws OAuthException {
		if (e instanceof LogicalExpression) {
			LogicalExpression l = (LogicalExpression) e;
			Boolean a = evaluate(l.getLeftOperand(), row, set, inputs);
			if (l.getLogicalOperator() == LogicalOperator.Not) return a == null ? null : !a;
			boolean and = l.getLogicalOperator() == LogicalOperator.And;
			// With and true, a FALSE left side decides; with and false (OR), a TRUE one does, and
			// the right side is not evaluated.
			if (a != null && a != and) return a;
			Boolean b = evaluate(l.getRightOperand(), row, set, inputs);
			if (b != null && b != and) return b;
			// Otherwise any unknown side makes the result unknown: NULL AND TRUE is null, while
			// NULL AND FALSE already returned false above.
			return a == null || b == null ? null : and;
		}
		if (!(e instanceof ComparisonExpression)) {
			ParameterValue v = e.getValue();
			// A bare column or an expression without a value cannot stand as a condition; a
			// literal or parameter counts as its boolean text, or null when it has none.
			if (v == null || e instanceof ColumnExpression) throw ErrorFactory.create("SQLParser", "The condition {0} is not supported.", new Object[] { SqlGenerator.create().append(e).getSql() });
			return v.asString(null) == null ? null : OAuthUtils.toBoolean(v.asString(null), false);
		}
		ComparisonExpression c = (ComparisonExpression) e;
		Object value;
		int type;
		if (c.getLeft() instanceof ColumnExpression) {
			int index = indexOf(c.getLeft(), set);
			// A comparison on an input slot counts as true here; this holds only for an input on
			// the left side.
			if (index >= inputs) return true;
			value = row[index];
			type = set.getColumn(index).getDataType();
		} else {
			ParameterValue v = c.getLeft().getValue();
			// A literal on the left takes its type from its own DataType: numbers compare as
			// DECIMAL, booleans as BOOLEAN, all else as VARCHAR.
			type = v == null ? Types.VARCHAR : v.getDataType() == DataType.NUMBER ? Types.DECIMAL : v.getDataType() == DataType.BOOLEAN ? Types.BOOLEAN : Types.VARCHAR;
			value = v == null ? null : ValueUtils.convert(v.asString(null), type);
		}
		switch (c.getOperator()) {
		case IS:
			// IS and IS NOT test nullness and never return unknown.
			return value == null;
		case IS_NOT:
			return value != null;
		case IN:
		case NOT_IN:
			if (value == null) return null;
			boolean unknown = false;
			for (Expression item : ((ListExpression) c.getRight()).getItems()) {
				Integer cmp = ValueUtils.compare(value, operand(item, row, set, inputs), type);
				if (cmp == null) unknown = true;
				else if (cmp == 0) return c.getOperator() == ComparisonOperator.IN;
			}
			// A match settles IN as true and NOT IN as false; with no match, any unknown
			// comparison gives null, so 3 IN (1, NULL) is null and 3 NOT IN (1, 2) is true.
			return unknown ? null : c.getOperator() == ComparisonOperator.NOT_IN;
		case LIKE:
			ParameterValue pattern = operand(c.getRight(), row, set, inputs);
			if (value == null || pattern == null || pattern.asString(null) == null) return null;
			// The left value is turned to text before matching, so a number or date is matched by
			// its text form.
			return ValueUtils.like(ValueUtils.toText(value), pattern.asString(null));
		default:
			Integer cmp = ValueUtils.compare(value, operand(c.getRight(), row, set, inputs), type);
			// A null compare result, as when either side is null, makes every ordering operator
			// unknown.
			if (cmp == null) return null;
			switch (c.getOperator()) {
			case EQUAL: return cmp == 0;
			case NOT_EQUAL: return cmp != 0;
			case BIGGER: return cmp > 0;
			case BIGGER_EQUAL: return cmp >= 0;
			case SMALLER: return cmp < 0;
			case SMALLER_EQUAL: return cmp <= 0;
			default: throw ErrorFactory.create("SQLParser", "The operator {0} is not supported.", new Object[] { c.getOperator() });
			}
		}
	}

	/** The value of the right side of a comparison: a literal or parameter, or another column of the row. */
	private static ParameterValue operand(Expression e, Object[] row, ColumnSet set, int inputs) throws OAuthException {
		// A column on the right is read from the row with its declared type, input slots included,
		// unlike a left-side input in evaluate.
		if (e instanceof ColumnExpression) {
			int index = indexOf(e, set);
			return new ParameterValue(row[index], set.getColumn(index).getDataType(), null);
		}
		return e.getValue();
	}
}
