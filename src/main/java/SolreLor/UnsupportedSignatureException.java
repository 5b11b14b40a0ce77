package SolreLor;

/**
 * A signature or digest that cannot be computed: an unknown method, or a failure of the crypto provider.
 */
@SuppressWarnings("serial")
public class UnsupportedSignatureException extends OAuthException {
	public UnsupportedSignatureException(String message) {
		super("", message);
	}

	public UnsupportedSignatureException(Throwable cause) {
		super("", OAuthUtils.getMessage(cause), cause);
	}
}
