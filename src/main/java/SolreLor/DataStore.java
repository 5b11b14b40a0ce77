package SolreLor;

import java.util.Collections;
import java.util.Hashtable;

/**
 * The items of a service call by name; an item is made the first time it is asked for.
 */
class DataStore {
	private final Hashtable<String, DataItem> items = new Hashtable<String, DataItem>();

	public DataItem getItem(String name) {
		return items.computeIfAbsent(name, k -> new DataItem());
	}

	/** Drops every item but the one named keep. */
	public void clearExcept(String keep) {
		items.keySet().retainAll(Collections.singleton(keep));
	}
}
