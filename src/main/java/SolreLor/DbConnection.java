package SolreLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * A connection of the engine to the provider: its properties (with the entries of the Other
 * property), options, log, and the tables, views and columns of its one catalog and schema.
 */
public abstract class DbConnection {
	protected final DriverProvider provider;
	private final Hashtable<String, String> other = new Hashtable<String, String>();

	@SuppressWarnings("unchecked")
	protected DbConnection(DriverProvider provider) throws OAuthException {
		this.provider = provider;
		String text = provider.getProperty("Other");
		if (!OAuthUtils.isNullOrEmpty(text)) {
			try {
				Hashtable<String, String> entries = ConnectionUtils.parseSettings(text);
				for (String key : entries.keySet()) other.put(OAuthUtils.normalize(key), entries.get(key));
			} catch (Exception e) {
				throw new OAuthException("", OAuthUtils.getMessage(e), e);
			}
		}
	}

	public DriverProvider getProvider() {
		return provider;
	}

	/** A connection property, or else an entry of the Other property; null when neither is set. */
	public String getProperty(String name) {
		String value = provider.getProperty(name);
		return value != null ? value : other.get(OAuthUtils.normalize(name));
	}

	/** The names of the properties set, in lower case. */
	public List<String> getPropertyNames() {
		List<String> names = new ArrayList<String>(provider.getPropertyNames());
		for (String key : other.keySet()) if (!names.contains(key)) names.add(key);
		return names;
	}

	public Logger getLogger() {
		return provider.getLogger();
	}

	public void log(int level, Object category, String message, Object... args) {
		provider.log(level, category, message, args);
	}

	/** An option's value: the property of its name, or its default; a number as an Integer. */
	public Object getOption(ProviderOption option) {
		String value = getString(option);
		if (value != null && value.matches("-?\\d{1,9}")) return Integer.valueOf(value);
		return value;
	}

	public String getString(ProviderOption option) {
		String value = getProperty(option.name());
		return value != null ? value : OptionStore.DEFAULT.getValue(option);
	}

	public boolean getBoolean(ProviderOption option, boolean def) {
		return OAuthUtils.toBoolean(getString(option), def);
	}

	/** An option's comma-separated values, def when it has none. */
	public String[] getOptionValues(ProviderOption option, String[] def) {
		String value = getProperty(option.name());
		return value != null ? OAuthUtils.splitList(value, true) : OptionStore.DEFAULT.getOptionValues(option, def);
	}

	public String getCatalog() {
		return ParsedTable.CATALOG;
	}

	public String getSchema() {
		return ParsedTable.SCHEMA;
	}

	/** The definition of a table, view or procedure; a missing one fails. */
	public TableDef getTable(String name) throws OAuthException {
		TableDef def = provider.getTable(name);
		if (def == null) throw ErrorFactory.create("", "A table could not be found that matches {0}.", new Object[] { name });
		return def;
	}

	/** The columns (then inputs) of a table, each naming its catalog, schema and table; empty for another schema. */
	public ColumnInfo[] listColumns(String catalog, String schema, String table) throws OAuthException {
		List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		if (!inSchema(catalog, schema)) return new ColumnInfo[0];
		TableDef def = getTable(table);
		for (TableColumn[] group : new TableColumn[][] { def.getColumns(), def.getInputs() }) {
			for (TableColumn c : group) {
				ColumnInfo copy = new ColumnInfo(c.getName(), c.getDataType(), c.getColumnSize());
				copy.getAttributes().putAll(c.getAttributes());
				copy.setAttribute("catalog", getCatalog());
				copy.setAttribute("schema", getSchema());
				copy.setAttribute("table", def.getName());
				columns.add(copy);
			}
		}
		return columns.toArray(new ColumnInfo[0]);
	}

	public TableMetadata[] listTables(String catalog, String schema, String pattern) throws OAuthException {
		return list(catalog, schema, pattern, "TABLE");
	}

	public TableMetadata[] listViews(String catalog, String schema, String pattern) throws OAuthException {
		return list(catalog, schema, pattern, "VIEW");
	}

	/** The tables or views whose names match a LIKE pattern (null for all); one that cannot be read names its error. */
	private TableMetadata[] list(String catalog, String schema, String pattern, String type) throws OAuthException {
		List<TableMetadata> found = new ArrayList<TableMetadata>();
		if (!inSchema(catalog, schema)) return new TableMetadata[0];
		for (String name : provider.getTableNames()) {
			if (pattern != null && !ValueUtils.like(name, pattern)) continue;
			String error = "";
			String kind = "TABLE";
			try {
				kind = getTable(name).isView() ? "VIEW" : "TABLE";
			} catch (OAuthException e) {
				error = OAuthUtils.getMessage(e);
			}
			if (kind.equals(type)) found.add(new TableMetadata(name, error));
		}
		return found.toArray(new TableMetadata[0]);
	}

	private boolean inSchema(String catalog, String schema) {
		return (catalog == null || catalog.equalsIgnoreCase(getCatalog())) && (schema == null || schema.equalsIgnoreCase(getSchema()));
	}
}
