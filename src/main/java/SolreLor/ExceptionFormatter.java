package SolreLor;

/**
 * Text of an exception for the log: its type and message.
 */
class ExceptionFormatter {
	public static String format(Throwable t) {
		return t.getClass().getName() + ": " + OAuthUtils.getMessage(t);
	}
}
