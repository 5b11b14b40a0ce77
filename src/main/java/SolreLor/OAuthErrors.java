package SolreLor;

/**
 * The messages of OAuthClient's own failures.
 */
public class OAuthErrors {
	/** The text shown for a message; messages are kept in English. */
	public static String translate(String message) {
		return message;
	}

	public static OAuthException create(String code, String message) {
		return new OAuthException(code, translate(message));
	}
}
