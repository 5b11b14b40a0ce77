/*
 * Rewrites the comparisons of a select's WHERE clause in one walk: transform rebuilds the tree
 * bottom-up and passes each node to the lambda, which swaps the string literal compared with a
 * DATE or TIMESTAMP column for a DATETIME parameter holding the parsed value's ISO text. A parse
 * failure does not stop the walk; the last one is thrown afterwards, and the select gets a new
 * WhereClause only when a comparison changed.
 */
package SolreLor;

import java.sql.Types;
import java.util.Hashtable;

/**
 * Writes the text values a select's WHERE clause compares with date and date-time columns in ISO
 * 8601 ('2024-01-05 10:00' becomes '2024-01-05T10:00:00Z'), the form the API takes.
 */
public class CriteriaDateFilter {
	private final SessionContext context;

	public CriteriaDateFilter(SessionContext context) {
		this.context = context;
	}

	public boolean apply(Query query) throws Exception {
		SelectStatement select = query.getSelect();
		if (select == null || select.getCondition() == null) return false;
		Hashtable<String, TableColumn> columns = context.getColumns(select);
		boolean utc = context.getBooleanProperty("ConvertDateTimeToGMT", false);
		// One-element arrays let the lambda report back, since it may only capture effectively
		// final locals.
		boolean[] modified = { false };
		OAuthException[] failure = { null };
		Expression condition = select.getCondition().getCondition().transform(e -> {
			if (!(e instanceof ComparisonExpression)) return e;
			ComparisonExpression c = (ComparisonExpression) e;
			TableColumn column = c.getLeft() instanceof ColumnExpression ? columns.get(c.getLeft().getName().toLowerCase()) : null;
			ParameterValue value = c.getRight().isParameter() ? null : c.getRight().getValue();
			if (column == null || value == null || value.getDataType() != DataType.STRING || c.getOperator() == ComparisonOperator.LIKE
					|| (column.getDataType() != Types.DATE && column.getDataType() != Types.TIMESTAMP))
				return e;
			try {
				DateTimeValue date = DateTimeValue.parseFlexible(value.asString(null), column.getDataType() == Types.DATE, utc);
				modified[0] = true;
				return new ComparisonExpression(c.getLeft(), c.getOperator(), new ParameterExpression(DataType.DATETIME, date.toString()));
			} catch (OAuthException ex) {
				failure[0] = ex;
				return e;
			}
		});
		// Throwing here, before setCondition, leaves the select's condition as it was whenever any
		// value failed to parse.
		if (failure[0] != null) throw failure[0];
		if (modified[0]) select.setCondition(new WhereClause(condition));
		return modified[0];
	}
}
