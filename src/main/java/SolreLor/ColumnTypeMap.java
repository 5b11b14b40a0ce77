package SolreLor;

import java.util.Hashtable;

/**
 * The types of run-time columns by name, each worked out from the values seen for it.
 */
public class ColumnTypeMap {
	private final Hashtable<String, ColumnType> types = new Hashtable<String, ColumnType>();

	/** Records a value seen for a column. */
	public void addType(String name, String value) {
		ColumnType type = types.get(name);
		if (type == null) {
			type = new ColumnType();
			types.put(name, type);
		}
		type.add(value);
	}

	public Hashtable<String, ColumnType> getTypes() {
		return types;
	}
}
