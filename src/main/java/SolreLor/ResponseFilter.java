package SolreLor;

/**
 * Decides whether an HTTP answer is a failure: any status outside 2xx fails with an OAuthException whose
 * code is the status. HttpRequestExecutor applies one to every answer.
 */
public class ResponseFilter {
	public void check(int status) throws OAuthException {
		if (status < 200 || status > 299) {
			throw new OAuthException(String.valueOf(status), OAuthUtils.format("HTTP protocol error. The server answered with status {0}.", String.valueOf(status)));
		}
	}
}
