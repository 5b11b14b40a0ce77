package SolreLor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * The API requests of one statement on one table or procedure: reads through the query builder and
 * BaseQuery, writes through buildPostData and buildStatusResults, all sent with the connection's
 * bearer token.
 */
public abstract class BaseRestConnection {
	protected ConnectionParameter session;
	protected RestCommand command;
	protected String resourceName;
	protected BaseQueryBuilder queryBuilder;
	protected ReportParser parser;
	protected ReportDataFormat dataFormat;
	protected String baseUrl;
	protected String requestUrl;
	protected Hashtable<String, String> requestParams = new Hashtable<String, String>();
	protected List<JsonOptions> jsonOptions = new ArrayList<JsonOptions>();
	protected DataRows rowFactory = new DataRows();

	public abstract void createHandlers() throws OAuthException;

	/** Sets up the connection for a statement on a table, or a call of a procedure (resource: its path). */
	public void open(ConnectionParameter session, TableDef table, StatementType type, String resource) {
		this.session = session;
		this.command = new RestCommand(type, table);
		this.resourceName = resource;
	}

	public void connect(OAuthConfig properties) throws OAuthException {
		createHandlers();
		if (command != null && command.isResolved()) {
			queryBuilder.setDataSource(command.getTable() != null ? command.getTable() : command.getView());
			queryBuilder.setOperation(command.getType());
		}
	}

	public abstract String toJson(Object destination, String uri) throws OAuthException;

	/** Sends a request with the bearer token; an error status fails with the API's message. */
	public JsonNode send(String method, String url, String body) throws OAuthException {
		return send(ConnectionUtils.buildHttpSettings(session.getDataProvider().getConnection()), method, url, body);
	}

	public JsonNode send(OAuthHttpRequest http, String method, String url, String body) throws OAuthException {
		http.setLogger(session.getDataProvider().getLogger());
		String token = session.getProperty("OAuthAccessToken");
		if (!OAuthUtils.isNullOrEmpty(token)) http.setHeader("Authorization", "Bearer " + token);
		int status = http.execute(method.toUpperCase(), url, body, dataFormat.getContentType());
		if (status == 401 && !"OFF".equalsIgnoreCase(OAuthUtils.defaultIfEmpty(session.getProperty("InitiateOAuth"), "OFF"))) {
			// the API refused the token: refresh it once and ask again
			session.getDataProvider().ensureAccessToken(true);
			session.setProperty("OAuthAccessToken", session.getDataProvider().getProperty("OAuthAccessToken"));
			http.setHeader("Authorization", "Bearer " + session.getProperty("OAuthAccessToken"));
			status = http.execute(method.toUpperCase(), url, body, dataFormat.getContentType());
		}
		JsonNode answer;
		try {
			answer = ReportParser.read(http.getResponseBody());
		} catch (OAuthException e) {
			if (status >= 400) throw new OAuthException(String.valueOf(status), "HTTP " + status + ": " + http.getResponseBody());
			throw e;
		}
		if (status >= 400) {
			String message = ReportParser.getValue(answer, "json/error/message");
			throw new OAuthException(String.valueOf(status), OAuthUtils.isNullOrEmpty(message) ? "HTTP error " + status : message);
		}
		return answer;
	}

	/** Adds each column's value, read from its other:internalname (a '/' nests), other:aggregate or else its own name, to a record. */
	public ConfigStore mapColumns(TableDef table, ConfigStore record) {
		for (TableColumn c : table.getColumns()) {
			String key = OAuthUtils.defaultIfEmpty(c.getAttribute("other:internalname"), c.getAttribute("other:aggregate"));
			String value = null;
			if (!OAuthUtils.isNullOrEmpty(key)) {
				value = record.get(key.replace('/', '.'));
			} else {
				for (String k : record.getKeys()) {
					if (k.replace("_", "").equalsIgnoreCase(c.getName())) value = record.get(k);
				}
			}
			if (value != null && !record.has(c.getName())) record.set(c.getName(), value);
		}
		return record;
	}

	/** Reads the rows of the table; the builder takes the conditions it can hand to the API. */
	public List<ConfigStore> select(BaseQuery query, List<QueryFilter> conditions, String[] columns, int limit) throws OAuthException {
		TableDef table = command.getTable() != null ? command.getTable() : command.getView();
		queryBuilder.load(conditions, null, false);
		ItemList<ColumnReference> items = new ItemList<ColumnReference>();
		for (String name : columns) items.add(new ColumnExpression(name));
		queryBuilder.processSelectItems(items);
		query.setQueryBuilder(queryBuilder);
		query.setTable(table, OAuthUtils.defaultIfEmpty(session.getProperty("Pagesize"), "50"));
		query.initialize(session);
		return query.run(this, table, limit);
	}

	/** Inserts (POST) or, given the key of each row, updates (PUT) rows and answers each row's status. */
	public List<ConfigStore> write(List<ConfigStore> rows, List<String> keys) throws OAuthException {
		boolean update = keys != null;
		DataRows data = new DataRows();
		for (ConfigStore r : rows) data.addRow(r);
		buildPostData(data);
		String body = requestParams.get("postdata");
		if (update) {
			JsonNode doc = ReportParser.read(body);
			for (int i = 0; i < rows.size(); i++) ((ObjectNode) doc.get("data").get(i)).put("id", keys.get(i));
			body = doc.toString();
		}
		return statuses(send(update ? "put" : "post", requestUrl, body), rows.size());
	}

	/** Deletes the records with these ids and answers each one's status. */
	public List<ConfigStore> delete(List<String> ids) throws OAuthException {
		String url = baseUrl + OAuthUtils.escape(resourceName) + "?ids=" + OAuthUtils.urlEncode(String.join(",", ids));
		return statuses(send("delete", url, null), ids.size());
	}

	/** Posts the inputs of a procedure to its path and answers the records at its repeat path. */
	public List<ConfigStore> call(Hashtable<String, ParamValue> inputs, String repeatElementPath) throws OAuthException {
		JsonNode answer = send("post", baseUrl + resourceName, toJson(inputs, resourceName));
		return parser.parse(answer, repeatElementPath, null);
	}

	private List<ConfigStore> statuses(JsonNode answer, int count) throws OAuthException {
		ConfigStore numbered = new ConfigStore();
		List<ConfigStore> records = parser.parse(answer, "json/results/*/*", null);
		for (int i = 0; i < records.size(); i++) {
			for (String key : records.get(i).getKeys()) numbered.set((i + 1) + "." + key, records.get(i).get(key));
		}
		Vector<ConfigStore> result = new Vector<ConfigStore>();
		buildStatusResults(numbered, Math.max(count, records.size()), result);
		return result;
	}

	protected abstract void buildPostData(DataRows rows) throws OAuthException;

	protected abstract void buildStatusResults(ConfigStore row, int count, Vector<ConfigStore> responseRows) throws OAuthException;
}
