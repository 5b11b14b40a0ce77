package SolreLor;

/**
 * The settings a statement runs with: the log level and the engine switches of its connection.
 */
public class Settings {
	private final SessionContext context;

	public Settings(SessionContext context) {
		this.context = context;
	}

	/** The Verbosity of the connection's log; 0 when it has no log. */
	public int getLogLevel() {
		Logger logger = context.getLogger();
		return logger == null ? 0 : logger.getVerbosity();
	}

	/** Statements run in a local SQL engine: the provider filters and MaxRows are not applied. */
	public boolean isSqlEngine() {
		return context.getBoolean(ConfigKey.SqlEngine, false);
	}

	public boolean isProfilerDisabled() {
		return !context.getBoolean(ConfigKey.EnableProfiler, false);
	}

	public boolean isQualifierCheckDisabled() {
		return context.getBoolean(ConfigKey.DisableQualifierCheck, false);
	}
}
