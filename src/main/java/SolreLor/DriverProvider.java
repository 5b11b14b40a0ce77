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
	private final Hashtable<String, TableDef> schemaCache = new Hashtable<String, TableDef>();
	private final Hashtable<String, List<ConfigStore>> tempTables = new Hashtable<String, List<ConfigStore>>();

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

	/** The rows of a temporary table ("Name#Temp"), by name in any case; null if there is none. */
	public List<ConfigStore> getTempTable(String name) {
		return tempTables.get(name.toLowerCase());
	}

	public void setTempTable(String name, List<ConfigStore> rows) {
		if (rows == null) tempTables.remove(name.toLowerCase());
		else tempTables.put(name.toLowerCase(), rows);
	}

	// ---- schema (TSheetsScriptCatalog) ----

	/** The definition of a table, view or stored procedure; null when the catalog has none. */
	public TableDef getTable(String name) throws OAuthException {
		if (name == null) return null;
		String key = name.toLowerCase();
		TableDef def = schemaCache.get(key);
		if (def == null) {
			TSheetsScriptCatalog catalog = TSheetsScriptCatalog.getDefault();
			String script = catalog.getScript(name + ".rsd");
			boolean procedure = false;
			if (script == null && key.equals("timesheets")) script = catalog.getScript("timesheetsinternal.rsd");
			if (script == null) {
				script = catalog.getScript(name + ".rsb");
				procedure = true;
			}
			if (script == null) return null;
			def = ScriptReader.read(script, procedure);
			if (key.equals("timesheets")) def = ScriptReader.rename(def, "Timesheets");
			schemaCache.put(key, def);
		}
		return def;
	}

	/** Clears the cached schema (sys_ClearMetadataCache). */
	public void clearMetadataCache() {
		schemaCache.clear();
	}

	/** The tables and views a user may query, hidden and internal ones left out. */
	public String[] getTableNames() throws OAuthException {
		return listNames(false);
	}

	/** The stored procedures a user may call, hidden ones left out. */
	public String[] getProcedureNames() throws OAuthException {
		return listNames(true);
	}

	private String[] listNames(boolean procedures) throws OAuthException {
		java.util.TreeSet<String> names = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (String script : TSheetsScriptCatalog.getDefault().getScriptNames()) {
			boolean rsb = script.endsWith(".RSB");
			if (rsb != procedures) continue;
			String name = script.substring(0, script.length() - 4);
			if (name.equals("TIMESHEETSINTERNAL")) name = "Timesheets";
			TableDef def = getTable(name);
			if (def == null || OAuthUtils.toBoolean(def.getAttribute("other:ishidden"), false)
					|| (OAuthUtils.toBoolean(def.getAttribute("other:isinternal"), false) && !name.equals("Timesheets"))) continue;
			names.add(def.getName());
		}
		return names.toArray(new String[0]);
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
		String[] columns = new String[table.getColumns().length];
		for (int i = 0; i < columns.length; i++) columns[i] = table.getColumns()[i].getName();
		return select(table, conditions, columns, limit);
	}

	/** As select above, for the columns the statement reads (reports take their segments from them). */
	public List<ConfigStore> select(TableDef table, List<QueryFilter> conditions, String[] columns, int limit) throws OAuthException {
		ConnectionParameter session = newSession();
		session.setUdfs(conditions);
		return connect(session, table, StatementType.SELECT).select(new ReportQuery(), conditions, columns, limit);
	}

	/**
	 * Inserts rows (column name to value, only the columns the statement sets) and answers one
	 * status row per row: isSuccessful(), "id", and on failure "ErrorMessage".
	 */
	public List<ConfigStore> insert(TableDef table, List<ConfigStore> rows) throws OAuthException {
		return connect(newSession(), table, StatementType.INSERT).write(rows, null);
	}

	/** Updates rows; each row holds the key column(s) and the columns the statement sets. */
	public List<ConfigStore> update(TableDef table, List<ConfigStore> rows) throws OAuthException {
		String key = "Id";
		for (TableColumn c : table.getColumns()) if (c.isKey()) key = c.getName();
		List<ConfigStore> values = new java.util.ArrayList<ConfigStore>();
		List<String> keys = new java.util.ArrayList<String>();
		for (ConfigStore row : rows) {
			ConfigStore v = new ConfigStore();
			for (String name : row.getKeys()) if (!name.equalsIgnoreCase(key)) v.set(name, row.get(name));
			keys.add(row.get(key));
			values.add(v);
		}
		return connect(newSession(), table, StatementType.UPDATE).write(values, keys);
	}

	/** Deletes the rows with these keys (one key column value each). */
	public List<ConfigStore> delete(TableDef table, List<String> keys) throws OAuthException {
		return connect(newSession(), table, StatementType.DELETE).delete(keys);
	}

	private ConnectionParameter newSession() {
		ConnectionParameter session = new ConnectionParameter(this);
		for (String key : properties.keySet()) {
			Object value = properties.get(key);
			if (value instanceof String) session.setProperty(key, (String) value);
		}
		return session;
	}

	private TSheetsRestConnection connect(ConnectionParameter session, TableDef table, StatementType type) throws OAuthException {
		TSheetsRestConnection rest = new TSheetsRestConnection();
		rest.open(session, table, type, OAuthUtils.defaultIfEmpty(table.getAttribute("other:path"), table.getSet("urlpath")));
		rest.connect(session);
		return rest;
	}

	/** Runs a stored procedure with its inputs (name to value) and answers its result rows (output name to value). */
	public List<ConfigStore> execute(TableDef procedure, ConfigStore inputs) throws OAuthException {
		throw new UnsupportedOperationException("execute");
	}
}
