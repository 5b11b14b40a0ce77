package SolreLor;

/**
 * The settings of the query engine behind ListenerForwarder.
 */
class QueryEngine extends QueryEngineBase {
	/**
	 * @param callback
	 *            the forwarder that receives this engine's callbacks
	 * @param owner
	 *            the object that owns the settings
	 */
	QueryEngine(EngineCallback callback, Object owner) {
		super(owner);
	}

	public void setStrict(boolean strict) {
		put("Strict", strict);
	}

	public void setTimeout(int timeout) {
		put("Timeout", timeout);
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		put("CacheEnabled", cacheEnabled);
	}

	public void setAutoCommit(boolean autoCommit) {
		put("AutoCommit", autoCommit);
	}

	/** config under the name ListenerForwarder calls. */
	public String process(String configuration) throws ComponentException {
		return config(configuration);
	}
}
