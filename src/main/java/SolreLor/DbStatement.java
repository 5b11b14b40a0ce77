package SolreLor;

/**
 * A statement being run: its options, its timeout and whether it was cancelled. The engine checks
 * it between provider calls and rows.
 */
public class DbStatement {
	private final StatementOptions options;
	private int queryTimeout;
	private long started = System.currentTimeMillis();
	private volatile boolean cancelled;

	public DbStatement(StatementOptions options) {
		this.options = options;
	}

	public StatementOptions getOptions() {
		return options;
	}

	/** The values are bound into the query (AbstractQueryStatement.bindParameters): the statement keeps none. */
	public void setParameters(ParameterList parameters) {
	}

	public void setOption(String name, String value) {
		options.setOption(name, value);
	}

	/** Whether its results may come from the query cache (option QueryCache). */
	public boolean isCached() {
		return OAuthUtils.toBoolean(options.getOption("QueryCache"), false);
	}

	/** Seconds the statement may run; 0 for no limit. The time counts from this call. */
	public void setQueryTimeout(int seconds) {
		queryTimeout = seconds;
		started = System.currentTimeMillis();
	}

	public void cancel() {
		cancelled = true;
	}

	/** Fails when the statement was cancelled or ran past its timeout. */
	public void check() throws OAuthException {
		if (cancelled) throw new OAuthException("Cancel", "The statement was cancelled.");
		if (queryTimeout > 0 && System.currentTimeMillis() - started > queryTimeout * 1000L)
			throw new OAuthException("Timeout", OAuthUtils.format("The statement timed out after {0} seconds.", String.valueOf(queryTimeout)));
	}

	public void close() {
		cancelled = true;
	}
}
