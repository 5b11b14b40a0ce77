package SolreLor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Rows of named string values: the rows a statement writes (read with next/getString; a column a
 * row sets counts as modified) and the rows a query collects (addRow, or setValue then commitRow),
 * with options for the reader of the answer.
 */
public class DataRows {
	private final List<ConfigStore> rows = new ArrayList<ConfigStore>();
	private final List<String> columns = new ArrayList<String>();
	private final Hashtable<String, Object> options = new Hashtable<String, Object>();
	private ConfigStore current = new ConfigStore();
	private int cursor = -1;

	public ConfigStore newRow() {
		return new ConfigStore();
	}

	public void addRow(ConfigStore row) {
		for (String key : row.getKeys()) {
			if (findColumn(key) < 0) columns.add(key);
		}
		rows.add(row);
	}

	public void setValue(String column, String value) {
		current.set(column, value);
	}

	public void commitRow() {
		addRow(current);
		current = new ConfigStore();
	}

	public List<ConfigStore> getRows() {
		return rows;
	}

	public int size() {
		return rows.size();
	}

	public void setOption(String name, Object value) {
		options.put(name, value);
	}

	public Object getOption(String name) {
		return options.get(name);
	}

	/** The columns any row sets, in the order first seen. */
	public String[] getColumns() {
		return columns.toArray(new String[0]);
	}

	public boolean next() {
		return ++cursor < rows.size();
	}

	/** The 0-based index of a column, ignoring case; -1 if no row sets it. */
	public int findColumn(String name) {
		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i).equalsIgnoreCase(name)) return i;
		}
		return -1;
	}

	public String getString(int column) {
		return rows.get(cursor).get(columns.get(column));
	}

	public boolean isModified(int column) {
		return rows.get(cursor).has(columns.get(column));
	}
}
