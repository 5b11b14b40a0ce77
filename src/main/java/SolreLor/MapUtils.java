package SolreLor;

import java.util.Map;

/**
 * Lookups in the untyped maps (Map, Hashtable) the older code passes around.
 */
final class MapUtils {
	private MapUtils() {
	}

	/** The value under key, or null when the map or the key is missing. */
	static Object getValue(Map map, Object key) {
		return map == null ? null : map.get(key);
	}

	/** getValue under the name SslSocket calls. */
	static Object get(Map map, Object key) {
		return getValue(map, key);
	}
}
