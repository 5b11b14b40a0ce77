package SolreLor;

/**
 * Reads the columns a query may name in a table: its columns, then its inputs.
 */
public abstract class MetaQuery {
	protected final SessionContext connection;

	protected MetaQuery(SessionContext connection) {
		this.connection = connection;
	}

	public abstract TableColumn[] getColumns(String catalog, String schema, String table) throws Exception;
}
