package SolreLor;

import java.util.List;

/**
 * A cursor over the rows of a property catalog: next() moves to the following row, get(i) reads
 * its column i ("" past the row's last column).
 */
public class PropertyReader {
	private final List<String[]> rows;
	private int index = -1;

	PropertyReader(List<String[]> rows) {
		this.rows = rows;
	}

	public boolean next() {
		return ++index < rows.size();
	}

	public String get(int column) {
		String[] row = rows.get(index);
		return column < row.length ? row[column] : "";
	}

	/** Hidden rows (column 7 not "true") are left out of the property lists. */
	public boolean isVisible() {
		return "true".equalsIgnoreCase(get(7));
	}
}
