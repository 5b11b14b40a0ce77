package SolreLor;

/**
 * A user's listener for the events EncryptionEngineAdapter forwards.
 */
public interface EncryptionEventListener extends EncryptionEvents {
}
