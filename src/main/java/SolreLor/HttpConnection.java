package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection that reaches its data over HTTP: the context and session its requests carry, its
 * services, and the metadata listings of its tables, columns and procedures.
 */
public abstract class HttpConnection extends QueryConnection {
	private final OAuthConfig context = new OAuthConfig();
	private final ConfigStore session = new ConfigStore();
	private final Services services = new Services();

	protected HttpConnection(DriverProvider provider) throws OAuthException {
		super(provider);
		for (String name : getPropertyNames()) context.setProperty(name, getProperty(name));
		context.setObject("connection", this);
		services.register("fileutil", new FileUtil());
		services.register(KeyLookup.class, new KeyLookup());
		provider.setConnection(this);
	}

	/** The configuration requests are made in: the connection properties and the connection itself. */
	public OAuthConfig getContext() {
		return context;
	}

	/** Values kept between the requests of this connection. */
	public ConfigStore getSession() {
		return session;
	}

	public Services getServices() {
		return services;
	}

	public boolean getBooleanProperty(String name, boolean def) {
		return OAuthUtils.toBoolean(getProperty(name), def);
	}

	/** Whether query results may come from a local cache (AutoCache). */
	public boolean isCacheEnabled() {
		return getBooleanProperty("AutoCache", false);
	}

	/** The tables matching a pattern, with the views when views is set. */
	public TableMetadataList getTables(String catalog, String schema, String pattern, boolean views) throws OAuthException {
		TableMetadataList list = getTablesOnly(catalog, schema, pattern);
		if (views) list.addAll(listViews(catalog, schema, pattern));
		return list;
	}

	public TableMetadataList getTablesOnly(String catalog, String schema, String pattern) throws OAuthException {
		return new TableMetadataList(listTables(catalog, schema, pattern));
	}

	/** A table's columns; with keyInfoOnly only its key columns. */
	public ColumnInfo[] getColumns(String catalog, String schema, String table, MetadataOptions options) throws OAuthException {
		List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
		for (ColumnInfo c : listColumns(catalog, schema, table)) {
			if (!options.keyInfoOnly || c.isKey()) columns.add(c);
		}
		return columns.toArray(new ColumnInfo[0]);
	}

	/** A procedure's inputs then outputs; empty when there is no such procedure. */
	public ProcedureParameter[] listProcedureParameters(String catalog, String schema, String procedure) throws OAuthException {
		List<ProcedureParameter> params = new ArrayList<ProcedureParameter>();
		TableDef def = provider.getTable(procedure);
		if (def == null || !def.isProcedure() || (catalog != null && !catalog.equalsIgnoreCase(getCatalog()))
				|| (schema != null && !schema.equalsIgnoreCase(getSchema())))
			return new ProcedureParameter[0];
		for (TableColumn c : def.getInputs()) params.add(new ProcedureParameter(c, false));
		for (TableColumn c : def.getOutputs()) params.add(new ProcedureParameter(c, true));
		return params.toArray(new ProcedureParameter[0]);
	}
}
