package SolreLor;

/**
 * The service a call is made for.
 */
interface ServiceHandler {
	String getServiceName();
}
