package SolreLor;

/**
 * The HTTP request a service call is made under, when there is one.
 */
interface RequestContext {
	Request getRequest();

	/** The request: its method, headers and URL. */
	interface Request {
		String getMethod();

		String getHeader(String name);

		String getUrl();
	}
}
