package SolreLor;

/**
 * A ComponentException passed on by an adapter's configuration call; the cause is the original.
 */
@SuppressWarnings("serial")
public class UncheckedComponentException extends RuntimeException {
	public UncheckedComponentException(ComponentException cause) {
		super(cause.getMessage(), cause);
	}
}
