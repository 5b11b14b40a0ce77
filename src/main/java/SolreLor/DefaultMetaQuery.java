/*
 * Joins a table's columns and inputs into one array, columns first, from the session's table
 * definition; catalog and schema go unused.
 */
package SolreLor;

/**
 * Reads a table's columns and inputs from its definition each time.
 */
public class DefaultMetaQuery extends MetaQuery {
	public DefaultMetaQuery(SessionContext connection) {
		super(connection);
	}

	@Override
	public TableColumn[] getColumns(String catalog, String schema, String table) throws Exception {
		TableDef def = connection.getTable(table);
		TableColumn[] columns = def.getColumns();
		TableColumn[] inputs = def.getInputs();
		TableColumn[] all = new TableColumn[columns.length + inputs.length];
		System.arraycopy(columns, 0, all, 0, columns.length);
		// Inputs start after the columns: with 3 columns and 2 inputs, they fill slots 3 and 4.
		System.arraycopy(inputs, 0, all, columns.length, inputs.length);
		return all;
	}
}
