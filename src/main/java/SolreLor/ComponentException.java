package SolreLor;

/**
 * Unchecked error of the component classes: a number and a description.
 */
@SuppressWarnings("serial")
public class ComponentException extends RuntimeException {
	private int code;

	public ComponentException(String description) {
		super(description);
	}

	public ComponentException(int code, String description) {
		super(description);
		this.code = code;
	}

	public ComponentException(Throwable cause, int code, String description) {
		super(description, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
