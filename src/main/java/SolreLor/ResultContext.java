package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * A result being written: the columns it will have and the writer that takes its rows.
 */
public class ResultContext {
	private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
	private final ResultWriter writer = new ResultWriter();

	public List<ColumnInfo> getColumns() {
		return columns;
	}

	public ResultWriter getResultWriter() {
		return writer;
	}
}
