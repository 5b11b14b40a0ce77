package SolreLor;

/**
 * The checked exception of the provider layer: a code (may be empty or null) and a message.
 */
@SuppressWarnings("serial")
public class OAuthException extends Exception {
	private String code;

	public OAuthException(String code, String message) {
		super(message);
		this.code = code;
	}

	public OAuthException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
