package SolreLor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds result rows one at a time: set the columns, then build takes the row and starts the next.
 */
class RowBuilder {
	private LinkedHashMap<String, String> row = new LinkedHashMap<String, String>();

	public RowBuilder set(String column, String value) {
		row.put(column, value);
		return this;
	}

	public Map<String, String> build() {
		Map<String, String> done = row;
		row = new LinkedHashMap<String, String>();
		return done;
	}
}
