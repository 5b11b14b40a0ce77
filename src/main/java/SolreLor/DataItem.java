package SolreLor;

/**
 * The attributes of one item of a service call. A name ending in '#' holds several values: added
 * values are kept as name#1, name#2, ... and name# holds their count.
 */
class DataItem extends ConfigStore {
	public void setValue(String name, String value) {
		set(name, value);
	}

	public void addValue(String name, String value) {
		if (!name.endsWith("#")) {
			set(name, value);
			return;
		}
		int count = getInt(name) + 1;
		set(name, String.valueOf(count));
		set(name + count, value);
	}

	/** The names of the attributes that match pattern, where * stands for any text. */
	public String[] selectAttributes(String pattern) {
		return getKeys(pattern);
	}
}
