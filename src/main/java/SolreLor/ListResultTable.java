package SolreLor;

import java.util.List;
import java.util.Map;

/**
 * A ResultTable over rows held in a list, each a map of column name to value (context: the caller's
 * context, not read here).
 */
class ListResultTable implements ResultTable {
	private final ColumnInfo[] columns;
	private final List<Map<String, String>> rows;
	private int index = -1;

	public ListResultTable(ColumnInfo[] columns, List<Map<String, String>> rows, Object context) {
		this.columns = columns;
		this.rows = rows;
	}

	public ColumnInfo[] getColumns() {
		return columns;
	}

	public boolean next() {
		return ++index < rows.size();
	}

	public String getString(String column) {
		return rows.get(index).get(column);
	}
}
