package SolreLor;

import java.util.Hashtable;
import java.util.List;

/**
 * The TSheets data provider behind one JDBC connection: its connection properties and log, the
 * schema read from TSheetsScriptCatalog, and the reads, writes and procedure calls the SQL engine
 * asks of the API.
 */
public class DriverProvider {
	private final String connectionString;
	private final Hashtable<String, Object> properties = new Hashtable<String, Object>();
	private Logger2 logger;

	public DriverProvider(String connectionString, Hashtable<?, ?> props) {
		this.connectionString = connectionString;
		for (Object key : props.keySet()) {
			properties.put(key.toString().toLowerCase(), props.get(key));
		}
		String logfile = getProperty("Logfile");
		if (!OAuthUtils.isNullOrEmpty(logfile)) {
			logger = new Logger2(logfile, OAuthUtils.toInt(getProperty("Verbosity"), 1));
		}
	}

	public String getConnectionString() {
		return connectionString;
	}

	/** A connection property by name, in any case, spaces ignored; null when unset. */
	public String getProperty(String name) {
		Object value = properties.get(name.replace(" ", "").toLowerCase());
		return value == null ? null : value.toString();
	}

	public void setProperty(String name, String value) {
		properties.put(name.replace(" ", "").toLowerCase(), value);
	}

	/** The connection's log; null when no Logfile is set. */
	public Logger2 getLogger() {
		return logger;
	}

	public void log(int level, Object category, String message, Object... args) {
		if (logger != null) logger.log(level, category, message, args);
	}

	// ---- schema (TSheetsScriptCatalog) ----

	/** The definition of a table, view or stored procedure; null when the catalog has none. */
	public TableDef getTable(String name) throws OAuthException {
		throw new UnsupportedOperationException("getTable");
	}

	/** The tables and views a user may query, hidden and internal ones left out. */
	public String[] getTableNames() throws OAuthException {
		throw new UnsupportedOperationException("getTableNames");
	}

	/** The stored procedures a user may call, hidden ones left out. */
	public String[] getProcedureNames() throws OAuthException {
		throw new UnsupportedOperationException("getProcedureNames");
	}

	// ---- data ----

	/**
	 * The rows of a table, keyed by column name, with string values. conditions are the AND-ed
	 * parts of the WHERE clause of the form column-operator-value (IN: QueryFilter.getValues());
	 * the provider pushes down those the column attributes allow, and may return more rows than
	 * match: the engine evaluates the whole WHERE clause on them. limit is -1 or the most rows the
	 * statement can use.
	 */
	public List<ConfigStore> select(TableDef table, List<QueryFilter> conditions, int limit) throws OAuthException {
		throw new UnsupportedOperationException("select");
	}

	/**
	 * Inserts rows (column name to value, only the columns the statement sets) and answers one
	 * status row per row: isSuccessful(), "id", and on failure "ErrorMessage".
	 */
	public List<ConfigStore> insert(TableDef table, List<ConfigStore> rows) throws OAuthException {
		throw new UnsupportedOperationException("insert");
	}

	/** Updates rows; each row holds the key column(s) and the columns the statement sets. */
	public List<ConfigStore> update(TableDef table, List<ConfigStore> rows) throws OAuthException {
		throw new UnsupportedOperationException("update");
	}

	/** Deletes the rows with these keys (one key column value each). */
	public List<ConfigStore> delete(TableDef table, List<String> keys) throws OAuthException {
		throw new UnsupportedOperationException("delete");
	}

	/** Runs a stored procedure with its inputs (name to value) and answers its result rows (output name to value). */
	public List<ConfigStore> execute(TableDef procedure, ConfigStore inputs) throws OAuthException {
		throw new UnsupportedOperationException("execute");
	}
}
