package SolreLor;

import java.util.Hashtable;

/**
 * The engine-wide configuration: the values of the engine settings that connections do not set.
 */
public class RefactorHandle {
	public static final RefactorHandle configuration = new RefactorHandle();

	private final Hashtable<ConfigKey, Object> settings = new Hashtable<ConfigKey, Object>();

	public Object getSetting(ConfigKey key) {
		return settings.get(key);
	}

	/** Sets a setting for every connection; null removes it. */
	public void setSetting(ConfigKey key, Object value) {
		if (value == null) settings.remove(key);
		else settings.put(key, value);
	}
}
