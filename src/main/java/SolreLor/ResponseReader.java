package SolreLor;

/**
 * Runs one request through an HttpRequestExecutor and keeps the answer's body, also when the request failed,
 * so that the caller can read the server's error from it.
 */
public class ResponseReader {
	private String response;

	public String execute(HttpRequestExecutor executor, String method) throws OAuthException {
		response = null;
		try {
			executor.execute(method);
		} finally {
			response = executor.getResponseBody();
		}
		return response;
	}

	public String getResponse() {
		return response;
	}
}
