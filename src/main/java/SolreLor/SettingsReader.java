package SolreLor;

import java.util.Map;

/**
 * Reads the settings stored for one settings key: ServiceConnector's global properties hold, under
 * the key, a map of setting names to values.
 */
class SettingsReader {
	private final String key;

	public SettingsReader(String key) {
		this.key = key;
	}

	/** The setting's value, or null when the key has no such setting. */
	public String get(String name) {
		Object settings = ServiceConnector.getGlobalProperties().get(key);
		if (!(settings instanceof Map))
			return null;
		Object value = ((Map<?, ?>) settings).get(name);
		return value == null ? null : value.toString();
	}
}
