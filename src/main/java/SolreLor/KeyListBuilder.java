/*
 * Gathers KeyInfo entries in insertion order and returns them as an array.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects foreign keys.
 */
public class KeyListBuilder {
	private final List<KeyInfo> keys = new ArrayList<KeyInfo>();

	public void add(KeyInfo key) {
		keys.add(key);
	}

	public KeyInfo[] toArray() {
		return keys.toArray(new KeyInfo[0]);
	}
}
