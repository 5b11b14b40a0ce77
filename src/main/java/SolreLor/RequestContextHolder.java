package SolreLor;

/**
 * Holds the RequestContext of the current thread.
 */
class RequestContextHolder {
	private static final ThreadLocal<RequestContext> current = new ThreadLocal<RequestContext>();

	public static RequestContext current() {
		return current.get();
	}

	public static void set(RequestContext context) {
		current.set(context);
	}
}
