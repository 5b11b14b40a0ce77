package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a result written into memory and read back as a RowResult. Text values are converted to
 * the type of their column as they are added.
 */
public class ResultWriter implements RowResult, ColumnResult {
	private ColumnInfo[] columns = new ColumnInfo[0];
	private final List<Object[]> rows = new ArrayList<Object[]>();
	private int position = -1;

	public void setColumns(ColumnInfo[] columns) {
		this.columns = columns;
	}

	public void addRow(List<?> values) throws OAuthException {
		Object[] row = new Object[columns.length];
		for (int i = 0; i < row.length && i < values.size(); i++) {
			Object v = values.get(i);
			row[i] = v instanceof String ? ValueUtils.convert((String) v, columns[i].getDataType()) : v;
		}
		rows.add(row);
	}

	/** The number of rows. */
	public int getRecordCount() {
		return rows.size();
	}

	public ColumnInfo[] getColumns() {
		return columns;
	}

	public boolean next() {
		if (position < rows.size()) position++;
		return position < rows.size();
	}

	public Object getValue(int index) throws OAuthException {
		if (position < 0 || position >= rows.size()) throw new OAuthException("", "There is no current row.");
		return rows.get(position)[index];
	}

	public void close() {
		position = rows.size();
	}
}
