package SolreLor;

import java.util.Hashtable;

/**
 * The context handed to a provider call: the connection properties (case-insensitive names), the
 * component settings, and named objects such as "connection" and "logger".
 */
public class OAuthConfig {
	private final Hashtable<String, String> properties = new Hashtable<String, String>();
	private final Hashtable<String, Object> objects = new Hashtable<String, Object>();
	private ConfigStore settings = new ConfigStore();

	public OAuthConfig() {
	}

	/** Property values by lower-cased name. */
	public Hashtable<String, String> getProperties() {
		return properties;
	}

	public String getProperty(String name) {
		return properties.get(name.toLowerCase());
	}

	public void setProperty(String name, String value) {
		if (value == null) properties.remove(name.toLowerCase());
		else properties.put(name.toLowerCase(), value);
	}

	/** The number of values of a property that lists them separated by commas; 0 when it is unset. */
	public int getCount(String name) {
		String value = getProperty(name);
		return OAuthUtils.isNullOrEmpty(value) ? 0 : OAuthUtils.splitList(value, true).length;
	}

	/** The index-th (from 0) value of such a property. */
	public String getValue(String name, int index) {
		return OAuthUtils.splitList(getProperty(name), true)[index];
	}

	public ConfigStore getSettings() {
		return settings;
	}

	public Object getObject(String name) {
		return objects.get(name);
	}

	public void setObject(String name, Object value) {
		if (value == null) objects.remove(name);
		else objects.put(name, value);
	}
}
