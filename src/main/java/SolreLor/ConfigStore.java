package SolreLor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * An ordered set of named string values with case-insensitive names: the settings of a component,
 * or one row of values read from the API (nested names joined with '.').
 */
public class ConfigStore {
	private final LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
	private boolean successful;

	public String get(String name) {
		return name == null ? null : values.get(name.toLowerCase());
	}

	public void set(String name, String value) {
		String key = name.toLowerCase();
		if (!names.containsKey(key)) names.put(key, name);
		values.put(key, value);
	}

	/** The value as an integer, 0 when it is missing or not a number. */
	public int getInt(String name) {
		return OAuthUtils.toInt(get(name), 0);
	}

	/** Sets the index-th (from 0) of a repeated setting, stored as "name#1", "name#2" ... */
	public void setAt(String name, String value, int index) {
		set(name + "#" + (index + 1), value);
	}

	public boolean has(String name) {
		return name != null && values.containsKey(name.toLowerCase());
	}

	/** The names in the order they were first set, as they were first spelled. */
	public String[] getKeys() {
		return names.values().toArray(new String[0]);
	}

	/** The names that match a pattern in which '*' stands for any text, ignoring case. */
	public String[] getKeys(String pattern) {
		Pattern p = Pattern.compile(Pattern.quote(pattern.toLowerCase()).replace("*", "\\E.*\\Q"));
		List<String> found = new ArrayList<String>();
		for (Map.Entry<String, String> e : names.entrySet()) {
			if (p.matcher(e.getKey()).matches()) found.add(e.getValue());
		}
		return found.toArray(new String[0]);
	}

	public String[] findKeys(String pattern) {
		return getKeys(pattern);
	}

	/** A configuration call: "Name=Value" sets a value and answers "", "Name" answers its value ("" if unset). */
	public String config(String setting) {
		int eq = setting.indexOf('=');
		if (eq < 0) return OAuthUtils.coalesce(get(setting.trim()), "");
		set(setting.substring(0, eq).trim(), setting.substring(eq + 1).trim());
		return "";
	}

	public int size() {
		return values.size();
	}

	public boolean isSuccessful() {
		return successful;
	}

	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
