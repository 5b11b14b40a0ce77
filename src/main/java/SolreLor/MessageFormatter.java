package SolreLor;

/**
 * Formats log messages: {0}, {1} ... replaced by the arguments (OAuthUtils.format).
 */
public class MessageFormatter {
	public static String format(String pattern, Object... args) {
		return OAuthUtils.format(pattern, args);
	}
}
