package SolreLor;

/**
 * An error that stops the work but is not written to the log.
 */
@SuppressWarnings("serial")
public class SilentException extends OAuthException {
	public SilentException(String message) {
		super(null, message);
	}
}
