package SolreLor;

/**
 * Receives the activity items (script, type, message, timestamp) ProviderLog sends under an event name.
 */
interface ActivitySink {
	void send(String eventName, ConfigStore item, Object source);
}
