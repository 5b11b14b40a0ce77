package SolreLor;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Builds the schema of a table whose columns are only known from the API: buildSchema writes one
 * row per column (TableName, ColumnName, DataTypeName, Description and the column's script
 * attributes) to output, first the columns of the scripts getScripts names, then those a subclass
 * finds from the records its request brings back (processRow).
 */
public abstract class TableProcessor {
	protected String tableName;
	protected String baseUrl;
	protected String requestUrl;
	protected String httpMethod = "get";
	protected boolean includeCustomFields;
	protected ConnectionParameter connectionSettings;
	protected TSheetsRestConnection connection;
	protected OAuthHttpRequest client;
	protected ReportParser request;
	protected DataRows output = new DataRows();

	public abstract void setupRequest() throws OAuthException;

	public abstract void configure(ConnectionParameter settings) throws OAuthException;

	public abstract void execute() throws OAuthException;

	public abstract void processRow(ConfigStore data) throws OAuthException;

	/** The scripts the schema starts from: table name to script name. */
	public abstract Hashtable getScripts();

	/** Takes the connection settings and the API's address. */
	protected void loadSettings(ConnectionParameter settings) throws OAuthException {
		connectionSettings = settings;
		connection = new TSheetsRestConnection();
		connection.open(settings, null, StatementType.SELECT, null);
		connection.connect(settings);
		baseUrl = connection.baseUrl;
	}

	/** A fresh request, and an HTTP client with the connection's settings. */
	protected void prepare() throws OAuthException {
		request = new ReportParser();
		client = ConnectionUtils.buildHttpSettings(connectionSettings.getDataProvider().getConnection());
	}

	/** Sends the request and hands each record of the answer to the processor. */
	protected void sendRequest(BaseRestConnection connection, OAuthHttpRequest client, TableProcessor processor, ReportParser request) throws OAuthException {
		com.fasterxml.jackson.databind.JsonNode answer = connection.send(client, request.getMethod(), request.getUrl(), request.getBody());
		for (ConfigStore record : request.parse(answer, null, (Hashtable<?, ?>) processor.output.getOption("pushRepeatElementName"))) {
			processor.processRow(record);
		}
	}

	public void buildSchema() throws OAuthException {
		Hashtable scripts = getScripts();
		for (Enumeration e = scripts.keys(); e.hasMoreElements();) {
			String table = e.nextElement().toString();
			TableDef def = ScriptReader.read(TSheetsScriptCatalog.getDefault().getScript(scripts.get(table).toString()), false);
			for (TableColumn c : def.getColumns()) {
				for (java.util.Map.Entry<String, String> a : c.getAttributes().entrySet()) output.setValue(a.getKey(), a.getValue());
				output.setValue("TableName", tableName);
				output.setValue("BaseSchemaName", connectionSettings.getSchemaName());
				output.setValue("BaseCatalogName", connectionSettings.getCatalogName());
				output.setValue("ColumnName", c.getName());
				output.setValue("DataTypeName", OAuthUtils.defaultIfEmpty(c.getAttribute("xs:type"), "string"));
				output.setValue("Description", c.getDescription());
				output.commitRow();
			}
		}
	}

	/** The rows buildSchema wrote. */
	public java.util.List<ConfigStore> getSchemaRows() {
		return output.getRows();
	}
}
