package SolreLor;

/**
 * A user's listener for the callbacks ListenerForwarder forwards.
 */
public interface EngineEventListener extends EngineCallback {
}
