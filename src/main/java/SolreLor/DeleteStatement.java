package SolreLor;

/**
 * DELETE FROM table [WHERE ...].
 */
public class DeleteStatement extends ParsedStatement {
	public DeleteStatement(TableName table) {
		this.table = table;
	}

	/** The rows to delete are the target's rows of this table. */
	@Override
	public InQuery getSource() {
		return new InQuery(table);
	}

	@Override
	protected Expression[] getRoots() {
		return new Expression[] { condition };
	}
}
