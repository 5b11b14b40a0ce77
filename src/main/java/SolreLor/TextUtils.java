package SolreLor;

/**
 * Text helpers of the log that OAuthUtils does not have.
 */
class TextUtils {
	/** The frames of t alone, one "at ..." line each (its causes are not included). */
	public static String stackTraceOf(Throwable t) {
		StringBuilder sb = new StringBuilder();
		for (StackTraceElement e : t.getStackTrace())
			sb.append("\tat ").append(e).append(System.getProperty("line.separator"));
		return sb.toString();
	}

	/** A log category as a script path: trimmed, the root ("") for none. */
	public static String toScriptPath(String category) {
		return category == null ? "" : category.trim();
	}
}
