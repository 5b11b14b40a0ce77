package SolreLor;

import java.util.Hashtable;

/**
 * The values a connector's settings take when its settings key does not give them.
 */
class DefaultSettings {
	private static final Hashtable<String, String> defaults = new Hashtable<String, String>();

	static {
		defaults.put("platform", "Java");
		defaults.put("use_native_java_caller", "false");
		defaults.put("parse_querystring_for_post_request", "true");
	}

	/** The default of a setting, or null when it has none. */
	public static String get(String name) {
		return defaults.get(name);
	}
}
