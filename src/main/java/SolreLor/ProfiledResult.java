package SolreLor;

/**
 * A result that the profiler watches; it reads through to the result it wraps.
 */
public class ProfiledResult implements QueryResult {
	protected final SessionContext context;
	protected final QueryResult inner;
	protected final Profiler profiler;

	public ProfiledResult(SessionContext context, QueryResult inner, Profiler profiler) {
		this.context = context;
		this.inner = inner;
		this.profiler = profiler;
	}

	public QueryResult getInner() {
		return inner;
	}

	public int getRecordCount() throws Exception {
		return inner.getRecordCount();
	}

	public void close() throws Exception {
		inner.close();
	}
}
