package SolreLor;

/**
 * A row result that the profiler watches: each row read is counted (counter 8).
 */
public class ProfiledRowResult extends ProfiledResult implements RowResult {
	public ProfiledRowResult(SessionContext context, QueryResult inner, Profiler profiler) {
		super(context, inner, profiler);
	}

	public ColumnInfo[] getColumns() throws Exception {
		return ((RowResult) inner).getColumns();
	}

	public boolean next() throws Exception {
		boolean more = ((RowResult) inner).next();
		if (more) profiler.record(context, 8, 1);
		return more;
	}

	public Object getValue(int index) throws Exception {
		return ((RowResult) inner).getValue(index);
	}
}
