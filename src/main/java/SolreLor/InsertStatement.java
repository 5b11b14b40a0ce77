/*
 * Holds a parsed INSERT: the target table, kept in the table field of ParsedStatement, the listed
 * columns, and one ListExpression per VALUES row. getRoots hands ParsedStatement the columns
 * followed by the rows as its root expressions.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * INSERT INTO table (columns) VALUES (...)[, (...)].
 */
public class InsertStatement extends ParsedStatement {
	private final ExpressionList<ColumnExpression> columns = new ExpressionList<ColumnExpression>();
	private final List<ListExpression> rows = new ArrayList<ListExpression>();

	public InsertStatement(TableName table) {
		this.table = table;
	}

	public ExpressionList<ColumnExpression> getColumns() {
		return columns;
	}

	public List<ListExpression> getRows() {
		return rows;
	}

	@Override
	protected Expression[] getRoots() {
		List<Expression> roots = new ArrayList<Expression>(columns);
		roots.addAll(rows);
		return roots.toArray(new Expression[0]);
	}
}
