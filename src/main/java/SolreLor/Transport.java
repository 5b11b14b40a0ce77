package SolreLor;

/**
 * How a connector reaches its service endpoint.
 */
interface Transport {
	String getEndpoint();
}
