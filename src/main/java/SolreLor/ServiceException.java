package SolreLor;

/**
 * A provider error that carries details beside its code and message.
 */
@SuppressWarnings("serial")
public class ServiceException extends OAuthException {
	private final String details;

	public ServiceException(String code, String message, String details) {
		super(code, message);
		this.details = details;
	}

	public String getDetails() {
		return details;
	}
}
