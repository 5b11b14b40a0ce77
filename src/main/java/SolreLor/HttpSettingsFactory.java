package SolreLor;

/**
 * Makes what the HTTP settings of a connection hand their requests.
 */
public class HttpSettingsFactory {
	/** The filter that decides which answers of the connection's requests fail. */
	public static ResponseFilter createHandler(HttpConnection connection) {
		return new ResponseFilter();
	}
}
