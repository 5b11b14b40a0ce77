package SolreLor;

/**
 * The HTTP transport of a connector: its endpoint (log: the connector's log).
 */
class HttpTransport implements Transport {
	private final String endpoint;

	public HttpTransport(String endpoint, ProviderLog log) {
		this.endpoint = endpoint;
	}

	public String getEndpoint() {
		return endpoint;
	}
}
