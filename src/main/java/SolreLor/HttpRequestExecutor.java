package SolreLor;

/**
 * Sends a body to the URL of an OAuthHttpRequest and checks the answer with its ResponseFilter.
 */
public class HttpRequestExecutor {
	private final OAuthHttpRequest request;
	private ResponseFilter filter = new ResponseFilter();
	private String body;
	private String lastRequest;

	public HttpRequestExecutor(OAuthHttpRequest request) {
		this.request = request;
	}

	public void setResponseFilter(ResponseFilter filter) {
		this.filter = filter;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/** Sends the request; fails when the filter refuses the answer's status. */
	public int execute(String method) throws OAuthException {
		lastRequest = null;
		try {
			int status = request.execute(method, request.getUrl(), body, request.getContentType());
			filter.check(status);
			return status;
		} finally {
			lastRequest = request.getLastRequest();
		}
	}

	public String getResponseBody() {
		return request.getResponseBody();
	}

	/** The last request as text, with credentials masked. */
	public String getLastRequest() {
		return lastRequest;
	}

	public void reset() {
		body = null;
	}
}
