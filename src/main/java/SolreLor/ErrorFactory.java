package SolreLor;

/**
 * Makes the engine's exceptions from a code and a message pattern.
 */
public class ErrorFactory extends MessageFormatter {
	public static OAuthException create(String code, String pattern, Object[] args) {
		return new OAuthException(code, format(pattern, args));
	}
}
