package SolreLor;

/**
 * A column, perhaps qualified by its table (t.Column).
 */
public class ColumnExpression extends IdentifierExpression implements ColumnReference {
	private final TableName table;

	public ColumnExpression(String name) {
		this(null, name);
	}

	public ColumnExpression(TableName table, String name) {
		super(name);
		this.table = table;
	}

	public TableName getTableReference() {
		return table;
	}
}
