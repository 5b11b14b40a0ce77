package SolreLor;

/**
 * A result held in memory that the profiler watches.
 */
public class ProfiledColumnResult extends ProfiledResult implements ColumnResult {
	public ProfiledColumnResult(SessionContext context, QueryResult inner, Profiler profiler) {
		super(context, inner, profiler);
	}
}
