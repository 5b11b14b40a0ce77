package SolreLor;

/**
 * One named value of an OAuth exchange: a parameter the client sends (a request parameter) or a value
 * read from the server's answer.
 */
public class NameValuePair {
	private final String name;
	private String value;
	private final boolean requestParam;

	public NameValuePair(String name, String value) {
		this(name, value, true);
	}

	public NameValuePair(String name, String value, boolean requestParam) {
		this.name = name;
		this.value = value;
		this.requestParam = requestParam;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** True for a parameter to send, false for a value read from an answer. */
	public boolean isRequestParam() {
		return requestParam;
	}
}
