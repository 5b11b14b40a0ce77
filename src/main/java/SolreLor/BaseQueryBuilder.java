package SolreLor;

import java.util.Hashtable;
import java.util.List;

/**
 * Turns the conditions and select list of a statement on one table into an API request: the
 * filters it accepts (by the name they are sent under) and the URL buildUrl makes of them.
 */
public class BaseQueryBuilder {
	protected String url;
	protected TableDef tableInfo;
	protected TableDef table;
	protected String tableName;
	protected StatementType operation = StatementType.SELECT;
	protected Hashtable<String, QueryFilter> filters = new Hashtable<String, QueryFilter>();

	/** The table the request is for, and the kind of statement. */
	public void setDataSource(TableDef dataSource) {
		this.tableInfo = dataSource;
		this.table = dataSource;
		this.tableName = dataSource.getName();
	}

	public void setOperation(StatementType operation) {
		this.operation = operation;
	}

	public void reset() {
		url = null;
	}

	public String buildUrl() throws OAuthException {
		return url;
	}

	/** The URL of the request, with the filters the builder accepted. */
	public String getQueryString() throws OAuthException {
		return buildUrl();
	}

	/** The accepted filters, by the name they are sent under. */
	public Hashtable<String, QueryFilter> getParams() {
		return filters;
	}

	/** Offers each condition to addFilter; a condition the builder does not take stays with the engine. */
	public void load(List<QueryFilter> conditions, ConnectionBuilder connection, boolean useAliases) throws OAuthException {
		for (QueryFilter c : conditions) {
			if (c.getColumn() == null) continue;
			QueryOperand col = new QueryOperand(c.getColumn(), c.getColumn().getName());
			QueryOperand val = new QueryOperand(c.getColumn(), c.getOperator() == ComparisonOperator.IN ? "" : c.getValue());
			if (c.getOperator() == ComparisonOperator.IN) val.getValues().addAll(c.getValues());
			if (connection != null) addConnectionFilter(c.getOperator(), col, val, useAliases, connection);
			else addFilter(c.getOperator(), col, val, useAliases);
		}
	}

	public void processSelectItems(ItemList<ColumnReference> set) throws OAuthException {
	}

	public boolean addConnectionFilter(ComparisonOperator op, QueryOperand col, QueryOperand val, boolean useAliases, ConnectionBuilder connBuilder) throws OAuthException {
		return false;
	}

	public boolean addFilter(ComparisonOperator op, QueryOperand col, QueryOperand val, boolean useAliases) throws OAuthException {
		return false;
	}
}
