package SolreLor;

/**
 * The ComponentException wrapper of the delegating listeners.
 */
@SuppressWarnings("serial")
public class ComponentRuntimeException extends UncheckedComponentException {
	public ComponentRuntimeException(ComponentException cause) {
		super(cause);
	}
}
