package SolreLor;

/**
 * A row result held in memory that the profiler watches.
 */
public class ProfiledScrollResult extends ProfiledRowResult implements ColumnResult {
	public ProfiledScrollResult(SessionContext context, QueryResult inner, Profiler profiler) {
		super(context, inner, profiler);
	}
}
