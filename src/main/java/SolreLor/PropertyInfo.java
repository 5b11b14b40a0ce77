package SolreLor;

/**
 * One configuration request of a component: "Name" reads the setting, "Name=Value" sets it.
 */
public class PropertyInfo {
	private final String name;
	private final String value;

	PropertyInfo(String configuration) {
		int equals = configuration.indexOf('=');
		name = (equals < 0 ? configuration : configuration.substring(0, equals)).trim();
		value = equals < 0 ? null : configuration.substring(equals + 1);
	}

	public String getName() {
		return name;
	}

	/** True for a read, false for a set. */
	public boolean isGet() {
		return value == null;
	}

	/** Whether the request names this setting, ignoring case. */
	public boolean matches(String settingName) {
		return name.equalsIgnoreCase(settingName);
	}

	public String getString() {
		return value;
	}

	public boolean getBoolean() throws ComponentException {
		String text = value.trim();
		if (text.equalsIgnoreCase("true"))
			return true;
		if (text.equalsIgnoreCase("false"))
			return false;
		throw invalid("true or false");
	}

	public int getInt() throws ComponentException {
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			throw invalid("an integer");
		}
	}

	private ComponentException invalid(String expected) {
		return new ComponentException("The value of " + name + " must be " + expected + ": " + value);
	}
}
