package SolreLor;

import java.util.Hashtable;

import javax.net.ssl.SSLContext;

/**
 * The SSL contexts of an SslSocket per host name: the JDK resumes sessions within one context, so a socket
 * that reuses sessions takes the context of its host from here.
 */
class SslSessionCache {
	private final Hashtable<String, SSLContext> contexts = new Hashtable<String, SSLContext>();

	SSLContext get(String hostName) {
		return contexts.get(hostName);
	}

	void put(String hostName, SSLContext context) {
		contexts.put(hostName, context);
	}
}
