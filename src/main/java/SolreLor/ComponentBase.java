package SolreLor;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the components: keeps the named settings that a component's setters define while it is
 * initializing, and reads ("Name") or sets ("Name=Value") them through config; subclasses with settings
 * of their own override handleProperty and hand the rest to it.
 */
public class ComponentBase {
	/** True while the owner sets the defaults: the setters then define the component's setting names. */
	public boolean initializing;

	private final Object owner;
	private final Map<String, Object> settings = new TreeMap<String, Object>(String.CASE_INSENSITIVE_ORDER);

	protected ComponentBase(Object owner) {
		this.owner = owner;
	}

	/**
	 * Reads a setting ("Name") or sets one ("Name=Value"); names ignore case.
	 * 
	 * @return the value read, or "" after a set
	 */
	public String config(String configuration) throws ComponentException {
		return handleProperty(new PropertyInfo(configuration));
	}

	/** config under the name the engines' adapters call. */
	public String getConfig(String configuration) throws ComponentException {
		return config(configuration);
	}

	/** Reads or sets one of the settings the setters defined; a set value must fit the default's type. */
	protected String handleProperty(PropertyInfo property) throws ComponentException {
		String name = property.getName();
		if (!settings.containsKey(name))
			throw unknownSetting(name);
		Object current = settings.get(name);
		if (property.isGet())
			return String.valueOf(current);
		if (current instanceof Boolean)
			settings.put(name, property.getBoolean());
		else if (current instanceof Integer)
			settings.put(name, property.getInt());
		else
			settings.put(name, property.getString());
		return "";
	}

	/** Stores a setting; outside initialization only a defined one. */
	protected void put(String name, Object value) throws ComponentException {
		if (!initializing && !settings.containsKey(name))
			throw unknownSetting(name);
		settings.put(name, value);
	}

	/** The transport under this component went away: an owner that listens to transports is told. */
	protected void handleDisconnect() {
		if (owner instanceof TransportCallback && owner != this)
			((TransportCallback) owner).disconnected();
	}

	private static ComponentException unknownSetting(String name) {
		return new ComponentException("Unknown configuration setting: " + name);
	}
}
