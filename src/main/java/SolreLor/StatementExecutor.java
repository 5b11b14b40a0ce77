package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an INSERT, UPDATE or DELETE through the provider: it checks the statement against the
 * table's script, finds the items (rows to insert, or keys of the rows to change), sends them row by
 * row or, in batch mode, in batches of BatchSize, and counts the rows the provider reports written.
 * A row the provider reports failed fails the statement with its error. By default a batch of key
 * values is deleted; the INSERT and UPDATE executors send their own rows.
 */
public abstract class StatementExecutor {
	/** The option that allows the key lookup to be skipped; null for none. */
	protected ProviderOption optimizationOption;
	protected boolean enforceCapabilities = true;
	protected DatabaseConnection provider;
	protected ParsedStatement statement;
	protected TableName baseTable;
	/** The table's definition; null for a temporary table (Name#Temp). */
	protected TableDef table;
	protected DbStatement command;
	protected int batchSize;
	protected Services services;

	public static StatementExecutor create(StatementType type) throws OAuthException {
		switch (type) {
		case INSERT: return new InsertStatementExecutor();
		case UPDATE: return new UpdateStatementExecutor();
		case DELETE: return new DeleteStatementExecutor();
		default: throw ErrorFactory.create("ExecuteException", "The query cannot be executed: {0} is not supported.", new Object[] { type });
		}
	}

	/** Runs the statement. The result's record count is the number of rows written. */
	public QueryResult execute(DatabaseConnection connection, ParsedStatement statement, DbStatement command) throws Exception {
		this.provider = connection;
		this.statement = statement;
		this.command = command;
		this.baseTable = statement.getTable();
		this.batchSize = OAuthUtils.toInt(connection.getProperty("BatchSize"), 0);
		this.services = connection.getServices();
		this.table = OAuthUtils.contains(baseTable.getTable(), "#Temp", false) ? null : connection.getTable(baseTable.getTable());
		validate();
		long started = System.currentTimeMillis();
		SqlGenerator sql = SqlGenerator.create();
		int affected = executeUpdate(command.getOptions(), sql);
		connection.log(3, LogCategory.QUERY, "Statement: [{0}] affected {1} rows ({2} ms)", sql.getSql(), String.valueOf(affected),
				String.valueOf(System.currentTimeMillis() - started));
		return new UpdateResult(affected);
	}

	protected SessionContext getContext() {
		return provider;
	}

	/** INSERT, UPDATE or DELETE. */
	protected String getOperation() {
		return statement instanceof InsertStatement ? "INSERT" : statement instanceof UpdateStatement ? "UPDATE" : "DELETE";
	}

	/** The columns the statement writes. */
	protected ExpressionList<ColumnExpression> getWrittenColumns() {
		return new ExpressionList<ColumnExpression>();
	}

	/** The script must push the operation's op (tsheetsadoInsert, tsheetsadoUpdate, tsheetsadoDelete) and the columns written must not be read-only. */
	protected void validate() throws Exception {
		String op = getOperation();
		boolean allowed = table == null ? statement instanceof InsertStatement
				: table.getOps().contains("tsheetsado" + op.charAt(0) + op.substring(1).toLowerCase());
		if (!allowed) throw notAllowed(op);
		if (table == null) return;
		for (ColumnExpression c : getWrittenColumns()) {
			TableColumn column = table.getColumn(c.getName());
			if (column == null)
				throw ErrorFactory.create("SQLParser", "Unrecognized column [{0}] in query for table [{1}].", new Object[] { c.getName(), table.getName() });
			if (column.isReadOnly() && !column.isUpdatable())
				throw ErrorFactory.create("", "Column [{0}] could not be updated. This column is read-only.", new Object[] { table.getQualifiedName(c.getName()) });
		}
	}

	/** The values written must be literals or parameters. */
	protected static void checkValues(Expression[] values) throws OAuthException {
		for (Expression v : values) {
			if (!(v instanceof ParameterExpression))
				throw ErrorFactory.create("SQLParser", "The value {0} is not supported: a literal or a parameter is expected.", new Object[] { SqlGenerator.create().append(v).getSql() });
		}
	}

	protected static OAuthException notAllowed(String op) {
		return ErrorFactory.create(op.substring(0, 1) + op.substring(1).toLowerCase() + "Statement", "The provider does not allow the \"{0}\" operation.", new Object[] { op });
	}

	/** Sends the items and answers the number of rows written; sql receives the statement's text. */
	protected int executeUpdate(StatementOptions queryOptions, SqlGenerator sql) throws Exception {
		ExpressionList<Expression> items = getItems();
		sql.append(buildStatement(items));
		if (!(statement instanceof InsertStatement) && !items.isEmpty()) sql.append(" WHERE ").append(buildKeyQuery(items, getKeyColumns()));
		int size = !isBatchMode() ? 1 : getBatchSize() > 0 ? getBatchSize() : Math.max(1, items.size());
		int affected = 0;
		for (int i = 0; i < items.size(); i += size) {
			command.check();
			for (ConfigStore row : send(items.subList(i, Math.min(i + size, items.size())))) {
				if (!row.isSuccessful()) {
					String message = OAuthUtils.defaultIfEmpty(row.get("ErrorMessage"), "The provider could not write the row.");
					if (!OAuthUtils.isNullOrEmpty(row.get("ErrorDescription"))) message += ": " + row.get("ErrorDescription");
					throw new OAuthException(OAuthUtils.coalesce(row.get("ErrorStatusCode"), ""), message);
				}
				affected++;
			}
		}
		return affected;
	}

	/** A batch of items to the provider, answering one status row per row: here the keys are deleted. */
	protected List<ConfigStore> send(List<Expression> batch) throws Exception {
		List<String> keys = new ArrayList<String>();
		for (Expression key : batch) keys.add(key.getValue().asString(null));
		return provider.getProvider().delete(table, keys);
	}

	/** The key columns of the table: those marked key, else its Id column. */
	protected KeyColumn[] getKeyColumns() throws OAuthException {
		List<KeyColumn> keys = new ArrayList<KeyColumn>();
		for (TableColumn c : table.getColumns()) if (c.isKey()) keys.add(new KeyColumn(c.getName(), null));
		if (keys.isEmpty() && table.getColumn("Id") != null) keys.add(new KeyColumn(table.getColumn("Id").getName(), null));
		if (keys.isEmpty()) throw ErrorFactory.create("", "The table {0} has no key column.", new Object[] { table.getName() });
		return keys.toArray(new KeyColumn[0]);
	}

	/** The condition that selects the rows of these keys: key IN (values). */
	protected String buildKeyQuery(ExpressionList<Expression> items, KeyColumn[] keys) throws Exception {
		ComparisonExpression in = new ComparisonExpression(new ColumnExpression(keys[0].getName()), ComparisonOperator.IN, new ListExpression(items));
		return SqlGenerator.create().append(in).getSql();
	}

	/** The statement's text without its key condition. */
	protected abstract String buildStatement(ExpressionList<Expression> items) throws Exception;

	/** Rows to insert (ListExpression) or key values of the rows to change. */
	protected abstract ExpressionList<Expression> getItems() throws Exception;

	/** Whether items go to the provider in batches rather than row by row: BatchOperationMode General, or a BULK_INSERT, BULK_UPDATE or BULK_DELETE hint. */
	protected boolean isBatchMode() {
		return OAuthUtils.equalsIgnoreCase("General", provider.getString(ProviderOption.BatchOperationMode))
				|| OAuthUtils.contains(provider.getOperationHint(statement.getTarget()), "BULK_" + getOperation(), false);
	}

	protected int getBatchSize() {
		return batchSize;
	}

	/** Whether the rows come from a subquery of another table: INSERT and UPDATE take none. */
	protected boolean hasSubquery() {
		return false;
	}

	protected TableName getSubqueryTable() {
		return null;
	}
}
