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
	private Logger logger;
	private HttpConnection connection;
	private final Hashtable<String, TableDef> schemaCache = new Hashtable<String, TableDef>();
	private final Hashtable<String, List<ConfigStore>> tempTables = new Hashtable<String, List<ConfigStore>>();

	public DriverProvider(String connectionString, Hashtable<?, ?> props) {
		this.connectionString = connectionString;
		for (Object key : props.keySet()) {
			properties.put(key.toString().toLowerCase(), props.get(key));
		}
		String logfile = getProperty("Logfile");
		if (!OAuthUtils.isNullOrEmpty(logfile)) {
			logger = new Logger(logfile, OAuthUtils.toInt(getProperty("Verbosity"), 1));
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

	/** The names of the properties set, in lower case. */
	public java.util.Set<String> getPropertyNames() {
		return properties.keySet();
	}

	/** The engine's connection over this provider (its requests log their pages there); null before one is made. */
	public HttpConnection getConnection() {
		return connection;
	}

	void setConnection(HttpConnection connection) {
		this.connection = connection;
	}

	/** The connection's log; null when no Logfile is set. */
	public Logger getLogger() {
		return logger;
	}

	public void log(int level, Object category, String message, Object... args) {
		if (logger != null) logger.log(level, category, message, args);
	}

	/** A property the catalog does not show (or a "_persist_" one) stays out of the log. */
	public boolean isHiddenProperty(String name) {
		String[] row = PropertyCatalog.find(name);
		return row == null || !"true".equalsIgnoreCase(row[7]);
	}

	/** The Other property for the log: its entries one by one, sensitive values masked. */
	public String formatOtherProperty(String value) {
		try {
			Hashtable<?, ?> entries = ConnectionUtils.parseSettings(value);
			StringBuilder sb = new StringBuilder();
			for (Object key : entries.keySet()) {
				if (sb.length() > 0) sb.append(';');
				sb.append(key).append('=').append(OAuthUtils.formatLogValue(key.toString(), entries.get(key).toString(), ProductInfo.getLogSettings()));
			}
			return sb.toString();
		} catch (Exception e) {
			return value;
		}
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
			if (key.equals("timesheets")) {
				TimesheetCustomFieldsProcessor processor = new TimesheetCustomFieldsProcessor();
				processor.configure(newSession());
				processor.execute();
				def = ScriptReader.fromRows(def, "Timesheets", processor.getSchemaRows());
			}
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

	/** The tables and views (procedures false) or the procedures a user may use whose names match a JDBC pattern (null: all), with their definitions. */
	public List<TableDef> getTables(String pattern, boolean procedures) throws OAuthException {
		List<TableDef> found = new java.util.ArrayList<TableDef>();
		for (String name : listNames(procedures)) if (pattern == null || ValueUtils.like(name, pattern)) found.add(getTable(name));
		return found;
	}

	private String[] listNames(boolean procedures) throws OAuthException {
		java.util.TreeSet<String> names = new java.util.TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		TSheetsScriptCatalog catalog = TSheetsScriptCatalog.getDefault();
		for (String script : catalog.getScriptNames()) {
			boolean rsb = script.endsWith(".RSB");
			if (rsb != procedures) continue;
			if (script.equals("TIMESHEETSINTERNAL.RSD")) {
				// the script behind Timesheets: listed without asking the API for its custom fields
				names.add("Timesheets");
				continue;
			}
			TableDef def = ScriptReader.read(catalog.getScript(script), rsb);
			if (OAuthUtils.toBoolean(def.getAttribute("other:ishidden"), false) || OAuthUtils.toBoolean(def.getAttribute("other:isinternal"), false)) continue;
			names.add(def.getName());
		}
		return names.toArray(new String[0]);
	}

	// ---- data ----

	/**
	 * The rows of a table, keyed by column name, with string values. conditions are the AND-ed
	 * parts of the WHERE clause of the form column-operator-value (IN: QueryFilter.getValues());
	 * the provider pushes down those the column attributes allow, and may return more rows than
	 * match: the engine evaluates the whole WHERE clause on them. columns are the columns the
	 * statement reads (reports take their segments from them); limit is -1 or the most rows the
	 * statement can use.
	 */
	public List<ConfigStore> select(TableDef table, List<QueryFilter> conditions, String[] columns, int limit) throws OAuthException {
		List<ConfigStore> meta = selectMetadata(table, conditions);
		if (meta != null) return meta;
		ConnectionParameter session = newSession();
		session.setUdfs(conditions);
		return connect(session, table, StatementType.SELECT).select(new ReportQuery(), conditions, columns, limit);
	}

	/** The rows of the sys_ tables, answered from the catalog's scripts; null for other tables. */
	private List<ConfigStore> selectMetadata(TableDef table, List<QueryFilter> conditions) throws OAuthException {
		String op = table.getOps().isEmpty() ? "" : table.getOps().get(0);
		List<ConfigStore> rows = new java.util.ArrayList<ConfigStore>();
		if (op.equals("tsheetsadoListTables")) {
			for (TableDef def : getTables(null, false)) {
				ConfigStore row = new ConfigStore();
				row.set("Id", def.getName());
				row.set("CatalogName", "TSheets");
				row.set("SchemaName", "TSheets");
				row.set("TableName", def.getName());
				row.set("TableType#", def.isView() ? "VIEW" : "TABLE");
				rows.add(row);
			}
		} else if (op.equals("tsheetsadoListColumns") || op.equals("coreListIndexes")) {
			String only = null;
			for (QueryFilter c : conditions) {
				if (c.getOperator() == ComparisonOperator.EQUAL && "TableName".equalsIgnoreCase(c.getName())) only = c.getValue();
			}
			for (TableDef def : getTables(only, false)) {
				for (TableColumn c : def.getColumns()) {
					if (op.equals("coreListIndexes") && !c.isKey()) continue;
					ConfigStore row = new ConfigStore();
					row.set("CatalogName", "TSheets");
					row.set("SchemaName", "TSheets");
					row.set("TableName", def.getName());
					row.set("ColumnName", c.getName());
					if (op.equals("coreListIndexes")) {
						row.set("IndexName", "PrimaryKey_" + def.getName());
						row.set("IsUnique", "true");
						row.set("IsPrimary", "true");
						row.set("Type", "3");
						row.set("SortOrder", "A");
					} else {
						row.set("IsKey", String.valueOf(c.isKey()));
						row.set("SystemDataType", OAuthUtils.defaultIfEmpty(c.getAttribute("xs:type"), "string"));
						row.set("IsReadOnly", String.valueOf(c.isReadOnly()));
						row.set("Description", c.getDescription());
					}
					rows.add(row);
				}
			}
		} else if (op.equals("tsheetsadoTestConnection")) {
			select(getTable("Users"), new java.util.ArrayList<QueryFilter>(), new String[] { "Id" }, 1);
		} else {
			return null;
		}
		return rows;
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

	private ConnectionParameter newSession() throws OAuthException {
		ensureAccessToken(false);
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
		List<ConfigStore> rows = new java.util.ArrayList<ConfigStore>();
		String op = procedure.getOps().isEmpty() ? "" : procedure.getOps().get(0);
		ConfigStore out = new ConfigStore();
		if (op.equals("coreInstallLicense")) {
			Licensing.install(inputs.get("Key"));
		} else if (op.equals("coreClearMetadataCache")) {
			clearMetadataCache();
			out.set("Success", "true");
		} else if (op.equals("tsheetsadoGetOAuthAuthorizationURL")) {
			OAuthClient client = newOAuthClient(OAuthUtils.defaultIfEmpty(inputs.get("CallbackUrl"), getProperty("CallbackURL")));
			client.setParameter("state", OAuthUtils.defaultIfEmpty(inputs.get("State"), "test"));
			out.set("URL", client.buildAuthorizationUrl(apiUrl() + "authorize", new Hashtable()));
		} else if (op.equals("tsheetsadoGetOAuthAccessToken") || op.equals("tsheetsadoRefreshOAuthAccessToken")) {
			boolean refresh = op.equals("tsheetsadoRefreshOAuthAccessToken");
			out = requestToken(refresh ? null : OAuthUtils.defaultIfEmpty(inputs.get("Verifier"), getProperty("OAuthVerifier")),
					refresh ? OAuthUtils.defaultIfEmpty(inputs.get("OAuthRefreshToken"), getProperty("OAuthRefreshToken")) : null,
					OAuthUtils.defaultIfEmpty(inputs.get("CallbackUrl"), getProperty("CallbackURL")));
		} else if (op.equals("tsheetsadoExecuteOperation")) {
			Hashtable<String, ParamValue> values = new Hashtable<String, ParamValue>();
			for (TableColumn input : procedure.getInputs()) {
				String value = inputs.get(input.getName());
				if (value == null) continue;
				String name = OAuthUtils.defaultIfEmpty(input.getAttribute("other:pathname"), input.getName());
				values.put(name, new ParamValue(name, value, null, input));
			}
			return connect(newSession(), procedure, StatementType.EXEC).call(values, procedure.getSet("repeatelementpath"));
		} else {
			throw new OAuthException("", OAuthUtils.format("The procedure {0} is not supported.", procedure.getName()));
		}
		if (out.size() > 0) rows.add(out);
		return rows;
	}

	// ---- OAuth ----

	private static final Hashtable<String, String> memorySettings = new Hashtable<String, String>();

	/** The API's address: the URL property, else TSheets' own; the REST calls and the OAuth endpoints hang off it. */
	String apiUrl() {
		return OAuthUtils.defaultIfEmpty(getProperty("URL"), "https://rest.tsheets.com/api/v1/");
	}

	private OAuthClient newOAuthClient(String callbackUrl) throws OAuthException {
		OAuthHttpRequest http = ConnectionUtils.buildHttpSettings(connection);
		http.setLogger(logger);
		OAuthClient client = new OAuthClient(http);
		client.setOAuthVersion("2.0");
		client.setClientId(getProperty("OAuthClientId"));
		client.setClientSecret(getProperty("OAuthClientSecret"));
		if (!OAuthUtils.isNullOrEmpty(callbackUrl)) {
			client.setCallbackUrl(callbackUrl);
			client.setSendRedirectUri(true);
		}
		return client;
	}

	/** Exchanges a code, or a refresh token, at the API's grant endpoint; answers the new tokens. */
	private ConfigStore requestToken(String code, String refreshToken, String callbackUrl) throws OAuthException {
		OAuthClient client = newOAuthClient(callbackUrl);
		if (refreshToken != null) client.setGrantType("refresh");
		client.requestAccessToken(apiUrl() + "grant", code, refreshToken, false, false, true, null, null, new Hashtable());
		ConfigStore tokens = new ConfigStore();
		tokens.set("OAuthAccessToken", client.getToken());
		for (int i = 0; i < client.getParameterCount(); i++) {
			if (client.getParameterName(i).equalsIgnoreCase("refresh_token")) tokens.set("OAuthRefreshToken", client.getParameterValue(i));
			if (client.getParameterName(i).equalsIgnoreCase("expires_in")) tokens.set("ExpiresIn", client.getParameterValue(i));
		}
		return tokens;
	}

	/**
	 * With InitiateOAuth REFRESH or GETANDREFRESH, makes sure the connection has a live access
	 * token: the one given or saved at OAuthSettingsLocation while it has not expired, else a new one
	 * from the refresh token, saved there. forceRefresh: the API refused the token.
	 */
	public synchronized void ensureAccessToken(boolean forceRefresh) throws OAuthException {
		String mode = OAuthUtils.defaultIfEmpty(getProperty("InitiateOAuth"), "OFF").toUpperCase();
		if (mode.equals("OFF")) {
			if (OAuthUtils.isNullOrEmpty(getProperty("OAuthAccessToken"))) {
				throw new OAuthException("OAuth", "OAuthAccessToken is not set: give the access token, or set InitiateOAuth to GETANDREFRESH or REFRESH.");
			}
			return;
		}
		ConfigStore saved = readOAuthSettings();
		for (String name : saved.getKeys()) {
			if (OAuthUtils.isNullOrEmpty(getProperty(name)) || !forceRefresh) setProperty(name, saved.get(name));
		}
		long stamp = Long.parseLong(OAuthUtils.defaultIfEmpty(getProperty("OAuthTokenTimestamp"), "0"));
		int expiresIn = OAuthUtils.toInt(getProperty("OAuthExpiresIn"), -1);
		boolean expired = expiresIn > 0 && stamp > 0 && stamp + expiresIn * 1000L <= System.currentTimeMillis();
		if (!forceRefresh && !expired && !OAuthUtils.isNullOrEmpty(getProperty("OAuthAccessToken"))) return;
		if (OAuthUtils.isNullOrEmpty(getProperty("OAuthRefreshToken"))) {
			throw new OAuthException("OAuth", "The OAuth access token is missing or expired and no OAuthRefreshToken is set to refresh it.");
		}
		ConfigStore tokens = requestToken(null, getProperty("OAuthRefreshToken"), null);
		setProperty("OAuthAccessToken", tokens.get("OAuthAccessToken"));
		if (tokens.get("OAuthRefreshToken") != null) setProperty("OAuthRefreshToken", tokens.get("OAuthRefreshToken"));
		setProperty("OAuthExpiresIn", OAuthUtils.defaultIfEmpty(tokens.get("ExpiresIn"), ""));
		setProperty("OAuthTokenTimestamp", String.valueOf(System.currentTimeMillis()));
		writeOAuthSettings();
	}

	private static final String[] OAUTH_SETTINGS = { "OAuthAccessToken", "OAuthRefreshToken", "OAuthExpiresIn", "OAuthTokenTimestamp" };

	private ConfigStore readOAuthSettings() throws OAuthException {
		ConfigStore saved = new ConfigStore();
		String location = getProperty("OAuthSettingsLocation");
		String text = null;
		if (OAuthUtils.startsWith(location, "memory://", true)) {
			text = memorySettings.get(location.toLowerCase());
		} else if (location != null && new java.io.File(location).isFile()) {
			try {
				text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(location)), java.nio.charset.StandardCharsets.UTF_8);
			} catch (java.io.IOException e) {
				throw new OAuthException("OAuth", "The OAuth settings cannot be read from " + location + ": " + e.getMessage(), e);
			}
		}
		if (text != null) {
			for (String line : text.split("\\r?\\n")) {
				int eq = line.indexOf('=');
				if (eq > 0) saved.set(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		return saved;
	}

	private void writeOAuthSettings() throws OAuthException {
		String location = getProperty("OAuthSettingsLocation");
		if (OAuthUtils.isNullOrEmpty(location)) return;
		StringBuilder text = new StringBuilder();
		for (String name : OAUTH_SETTINGS) text.append(name).append('=').append(OAuthUtils.defaultIfEmpty(getProperty(name), "")).append('\n');
		if (OAuthUtils.startsWith(location, "memory://", true)) {
			memorySettings.put(location.toLowerCase(), text.toString());
			return;
		}
		try {
			java.nio.file.Path path = java.nio.file.Paths.get(location);
			if (path.getParent() != null) java.nio.file.Files.createDirectories(path.getParent());
			java.nio.file.Files.write(path, text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (java.io.IOException e) {
			throw new OAuthException("OAuth", "The OAuth settings cannot be saved at " + location + ": " + e.getMessage(), e);
		}
	}
}
