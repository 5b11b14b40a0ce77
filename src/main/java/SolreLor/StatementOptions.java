package SolreLor;

import java.util.Hashtable;

/**
 * What a statement is made with: its query, fetch size, parameters and named options.
 */
public class StatementOptions {
	private final Query query;
	private final int fetchSize;
	private ParameterList parameters;
	private final Hashtable<String, String> options = new Hashtable<String, String>();

	public StatementOptions(Query query, int fetchSize, ParameterList parameters, Hashtable<String, String> options) {
		this.query = query;
		this.fetchSize = fetchSize;
		this.parameters = parameters;
		if (options != null) this.options.putAll(options);
	}

	public Query getQuery() {
		return query;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public ParameterList getParameters() {
		return parameters;
	}

	public void setParameters(ParameterList parameters) {
		this.parameters = parameters;
	}

	public String getOption(String name) {
		return options.get(name.toLowerCase());
	}

	public void setOption(String name, String value) {
		if (value == null) options.remove(name.toLowerCase());
		else options.put(name.toLowerCase(), value);
	}
}
