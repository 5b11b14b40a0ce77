/*
 * Holds a parsed single-table SELECT: the select list with a parallel list of aliases, the ORDER
 * BY items with a parallel list of descending flags, and the LIMIT clause, beside the table and
 * condition it inherits. SelectExecutor reads these through the getters, and an empty select list
 * stands for *. getRoots hands every expression to the inherited tree code, and clone gives a copy
 * whose lists, though not the expressions in them, are separate.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * SELECT columns (none for *) FROM table [WHERE ...] [ORDER BY ...] [LIMIT n].
 */
public class SelectStatement extends ParsedStatement implements Cloneable {
	/**
	 * Paired by position with aliases; addColumn keeps both lists the same length, and getAlias
	 * tolerates a shorter aliases list.
	 */
	private ExpressionList<Expression> columns = new ExpressionList<Expression>();
	private List<String> aliases = new ArrayList<String>();
	/**
	 * Paired by position with descending; isDescending fails for an index that has no flag.
	 */
	private ExpressionList<Expression> orderBy = new ExpressionList<Expression>();
	private List<Boolean> descending = new ArrayList<Boolean>();
	private LimitClause limit = new LimitClause();

	public SelectStatement(TableName table) {
		this.table = table;
	}

	public ExpressionList<Expression> getColumns() {
		return columns;
	}

	/** The select list; aliases are kept for the columns that stay. */
	public void setColumns(ExpressionList<Expression> columns) {
		List<String> kept = new ArrayList<String>();
		for (Expression c : columns) {
			// Each alias follows its expression by the first equal position in the old list, so a
			// kept column keeps its alias, a new one gets null, and a repeated expression takes
			// the alias of its first occurrence.
			int i = this.columns.indexOf(c);
			kept.add(i >= 0 && i < aliases.size() ? aliases.get(i) : null);
		}
		this.columns = columns;
		this.aliases = kept;
	}

	public void addColumn(Expression column, String alias) {
		columns.add(column);
		aliases.add(alias);
	}

	/** The alias of the i-th column, null when it has none. */
	public String getAlias(int i) {
		return i < aliases.size() ? aliases.get(i) : null;
	}

	public boolean isWildcard() {
		return columns.isEmpty();
	}

	public void addOrderBy(Expression column, boolean desc) {
		orderBy.add(column);
		descending.add(desc);
	}

	public ExpressionList<Expression> getOrderBy() {
		return orderBy;
	}

	public boolean isDescending(int i) {
		return descending.get(i);
	}

	public LimitClause getLimitClause() {
		return limit;
	}

	/** True when the select list has a function (COUNT) that reads every row. */
	public boolean hasAggregate() {
		for (Expression c : columns) if (c instanceof FunctionExpression) return true;
		return false;
	}

	public QueryMetadata getMetadata() {
		// Without a table the metadata is built from an empty name.
		return table == null ? new QueryMetadata("") : new QueryMetadata(table.getCatalog(), table.getSchema(), table.getTable());
	}

	@Override
	public SelectStatement getTarget() {
		return this;
	}

	@Override
	protected Expression[] getRoots() {
		List<Expression> roots = new ArrayList<Expression>(columns);
		// The condition is added even when null, and the limit items come last.
		roots.add(condition);
		roots.addAll(orderBy);
		return concat(roots, limit.toArray(new Expression[0]));
	}

	/** A copy whose lists can change apart from this one's. */
	@Override
	public Object clone() {
		try {
			// super.clone is shallow, so the table, the condition and every expression object stay
			// shared; only the lists are rebuilt below.
			SelectStatement copy = (SelectStatement) super.clone();
			copy.columns = new ExpressionList<Expression>();
			copy.columns.addAll(columns);
			copy.aliases = new ArrayList<String>(aliases);
			copy.orderBy = new ExpressionList<Expression>();
			copy.orderBy.addAll(orderBy);
			copy.descending = new ArrayList<Boolean>(descending);
			copy.limit = new LimitClause();
			copy.limit.addAll(limit);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		SqlGenerator generator = SqlGenerator.create();
		generator.append(this);
		return generator.getSql();
	}
}
