package SolreLor;

import java.util.Hashtable;

/**
 * The services of a connection, found by class or by name.
 */
public class Services {
	private final Hashtable<Object, Object> services = new Hashtable<Object, Object>();

	public void register(Object key, Object service) {
		services.put(key, service);
	}

	public Object get(Object key) {
		return services.get(key);
	}

	public Object lookup(String name) {
		return get(name);
	}
}
