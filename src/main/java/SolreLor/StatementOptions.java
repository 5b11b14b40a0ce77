/*
 * setOption stores and getOption looks up each option under its lower-cased name, so those two
 * calls match names regardless of case.
 */
package SolreLor;

import java.util.Hashtable;

/**
 * What a statement is made with: its named options.
 */
public class StatementOptions {
	private final Hashtable<String, String> options = new Hashtable<String, String>();

	public StatementOptions(Query query, int fetchSize, ParameterList parameters, Hashtable<String, String> options) {
		if (options != null) this.options.putAll(options);
	}

	public String getOption(String name) {
		return options.get(name.toLowerCase());
	}

	public void setOption(String name, String value) {
		// A null value removes the option instead, since a Hashtable takes no null values;
		// getOption then answers null.
		if (value == null) options.remove(name.toLowerCase());
		else options.put(name.toLowerCase(), value);
	}
}
