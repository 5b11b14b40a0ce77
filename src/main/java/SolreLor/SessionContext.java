package SolreLor;

import java.util.Hashtable;

/**
 * What a statement runs in: its connection's log, engine settings, statement factory, parameter
 * reading and column metadata.
 */
public abstract class SessionContext extends HttpConnection {
	private final Settings statementSettings = new Settings(this);
	private final StatementFactory statementFactory = new StatementFactory();

	protected SessionContext(DriverProvider provider) throws OAuthException {
		super(provider);
	}

	/** Logs an exception and its causes at a level. */
	public void logException(Exception e, int level) {
		for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
			log(level, LogCategory.QUERY_FAILURES, "{0}: {1}", t.getClass().getName(), OAuthUtils.getMessage(t));
		}
	}

	public StatementFactory getStatementFactory() {
		return statementFactory;
	}

	/** An engine setting, named in the Other property; null when it is not. */
	public Object getSetting(ConfigKey key) {
		String text = getProperty(key.name());
		return text == null ? null : key.isList() ? OAuthUtils.splitList(text, true) : text;
	}

	public boolean getBoolean(ConfigKey key, boolean def) {
		Object value = getSetting(key);
		return value instanceof Boolean ? (Boolean) value : OAuthUtils.toBoolean(value == null ? null : value.toString(), def);
	}

	public String[] getStrings(ConfigKey key, String[] def) {
		Object value = getSetting(key);
		if (value == null) return def;
		return value instanceof String[] ? (String[]) value : OAuthUtils.splitList(value.toString(), true);
	}

	/** How bound values are read: with ConvertDateTimeToGMT date-times are written in UTC. */
	public ParameterContext getParameterContext() {
		return new ParameterContext(getBooleanProperty("ConvertDateTimeToGMT", false));
	}

	/** The columns (and inputs) of a select's table by lower-case name. */
	public Hashtable<String, TableColumn> getColumns(SelectStatement select) throws OAuthException {
		Hashtable<String, TableColumn> columns = new Hashtable<String, TableColumn>();
		TableDef def = getTable(select.getTable().getTable());
		for (TableColumn c : def.getInputs()) columns.put(c.getName().toLowerCase(), c);
		for (TableColumn c : def.getColumns()) columns.put(c.getName().toLowerCase(), c);
		return columns;
	}

	public Settings getSettings() {
		return statementSettings;
	}
}
