package SolreLor;

/**
 * A user's listener for the events TripleDesAdapter forwards.
 */
public interface TripleDesEventListener extends TripleDesEvents {
}
