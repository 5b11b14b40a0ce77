package SolreLor;

/**
 * Turns a failed OAuth exchange into the exception the caller sees: the server's error description,
 * error type and error URI when its answer gave them, else the failure itself.
 */
public class OAuthErrorHandler {
	public static void raise(OAuthException failure, String errorTypes, String errorDescriptions, String errorUris) throws OAuthException {
		if (OAuthUtils.isNullOrEmpty(errorTypes) && OAuthUtils.isNullOrEmpty(errorDescriptions)) throw failure;
		StringBuilder sb = new StringBuilder("OAuth error");
		if (!OAuthUtils.isNullOrEmpty(errorTypes)) sb.append(" [").append(errorTypes).append("]");
		if (!OAuthUtils.isNullOrEmpty(errorDescriptions)) sb.append(": ").append(errorDescriptions);
		if (!OAuthUtils.isNullOrEmpty(errorUris)) sb.append(" (").append(errorUris).append(")");
		sb.append(" ").append(failure.getMessage());
		throw new OAuthException(failure.getCode(), sb.toString(), failure);
	}
}
