package SolreLor;

/**
 * The ComponentException wrapper of ListenerForwarder.
 */
@SuppressWarnings("serial")
public class EngineRuntimeException extends UncheckedComponentException {
	public EngineRuntimeException(ComponentException cause) {
		super(cause);
	}
}
