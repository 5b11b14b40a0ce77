package SolreLor;

/**
 * The rows of a table whose key is among the rows of a subquery: key IN (SELECT key FROM ...).
 * With no subquery it stands for the table's own rows.
 */
public class InQuery {
	private TableName table;
	private SelectStatement subquery;

	public InQuery(TableName table) {
		this.table = table;
	}

	public TableName getTable() {
		return table;
	}

	public void setTable(TableName table) {
		this.table = table;
	}

	public SelectStatement getSubquery() {
		return subquery;
	}

	public void setSubquery(SelectStatement subquery) {
		this.subquery = subquery;
	}
}
