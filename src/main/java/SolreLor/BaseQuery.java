package SolreLor;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * A read of one table through the API: builds the request of each page (buildQuery), reads the
 * records of the answer, hands each to processRow, and asks for the next page while updatePaging
 * names one and the rows are still wanted.
 */
public class BaseQuery {
	protected ConnectionParameter session;
	protected BaseQueryBuilder queryBuilder;
	/** Request settings: pagesize, repeatelementpath and what subclasses add. */
	protected ConfigStore params = new ConfigStore();
	/** The attributes of the table's info element. */
	protected ConfigStore options = new ConfigStore();
	protected String reportName;
	protected String queryString;
	protected String repeatElementPath;
	protected String httpMethod = "get";
	protected int pageIndex;
	protected String pageToken;
	protected ReportParser pathMapper = new ReportParser();
	protected DataRows resultMapper = new DataRows();
	protected Paging paging = new Paging();
	protected Paging pagingOptions = paging;

	public void setQueryBuilder(BaseQueryBuilder queryBuilder) {
		this.queryBuilder = queryBuilder;
	}

	public void initialize(OAuthConfig session) throws OAuthException {
		this.session = (ConnectionParameter) session;
	}

	/** Reads the table's name, info attributes and request settings from its definition. */
	public void setTable(TableDef table, String pageSize) {
		reportName = table.getName();
		options.set("other:path", table.getAttribute("other:path"));
		options.set("other:isreport", table.getAttribute("other:isreport"));
		params.set("pagesize", pageSize);
		params.set("repeatelementpath", table.getSet("repeatelementpath"));
		for (ColumnInfo c : table.getColumns()) onColumn(c);
	}

	public void buildQuery() throws OAuthException {
		queryString = queryBuilder.getQueryString();
	}

	public void onColumn(ColumnInfo column) {
	}

	public void updatePaging(ConfigStore rowValues) throws OAuthException {
	}

	public void processRow(ConfigStore rowValues) throws OAuthException {
		resultMapper.addRow(rowValues);
	}

	/** The JSON body of the filters that carry a path under root (e.g. json/data/start_date); "" when none. */
	protected String toRequestBody(Hashtable<String, QueryFilter> filters, String root) throws OAuthException {
		JsonBuilder json = new JsonBuilder();
		for (Enumeration<String> e = filters.keys(); e.hasMoreElements();) {
			QueryFilter f = filters.get(e.nextElement());
			if (!OAuthUtils.isNullOrEmpty(f.getPath()) && OAuthUtils.startsWith(f.getPath(), root, true)) {
				boolean list = f.getOperator() == ComparisonOperator.IN || f.getPath().endsWith("_ids");
				json.put(f.getPath(), list ? "[" + quoteAll(f.getValue()) + "]" : f.getValue(), list ? JsonType.ARRAY : JsonType.STRING);
			}
		}
		return json.toString();
	}

	private static String quoteAll(String csv) {
		StringBuilder sb = new StringBuilder();
		for (String v : OAuthUtils.split(csv, ',')) {
			if (sb.length() > 0) sb.append(',');
			sb.append('"').append(v.trim().replace("\"", "\\\"")).append('"');
		}
		return sb.toString();
	}

	/**
	 * Runs the query: each page is sent through the connection, its records mapped to the table's
	 * columns and processed, until no next page is named or limit rows (when not -1) are read.
	 */
	public List<ConfigStore> run(BaseRestConnection connection, TableDef table, int limit) throws OAuthException {
		while (true) {
			long started = System.currentTimeMillis();
			buildQuery();
			String body = "post".equalsIgnoreCase(httpMethod) ? pathMapper.getBody() : null;
			JsonNode answer = connection.send(httpMethod, queryString, body);
			int before = resultMapper.size();
			for (ConfigStore record : pathMapper.parse(answer, repeatElementPath, (Hashtable<?, ?>) resultMapper.getOption("pushRepeatElementName"))) {
				processRow(connection.mapColumns(table, record));
			}
			paging.setNextPage(null);
			paging.setValue(ReportParser.getValue(answer, "json/more"));
			updatePaging(null);
			String next = paging.getNextPage();
			HttpConnection httpConnection = session.getDataProvider().getConnection();
			if (httpConnection != null) ConnectionUtils.logPageFetch(httpConnection, next, resultMapper.size() - before, started);
			if (next == null || resultMapper.size() == before || (limit >= 0 && resultMapper.size() >= limit)) break;
			pageToken = next;
			pageIndex++;
		}
		return resultMapper.getRows();
	}
}
