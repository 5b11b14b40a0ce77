package SolreLor;

/**
 * A user's listener for the events DelegatingListener forwards.
 */
public interface ClientEventSink extends ClientEvents {
}
