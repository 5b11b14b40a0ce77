package SolreLor;

/**
 * Settings of the SQL engine. A connection reads one from the entry of its name in the Other
 * property; list settings are comma-separated.
 */
public enum ConfigKey {
	EnableCachedQueryMetadata, Dialect, CustomizedProviderFunctionFilter, CriteriaDateFilter, AllowNormalizeSQL,
	NormalizationOptions(true), VerifyQueryTableQualifier(true), SupportsMultipleCatalogs, SupportsMultipleSchemas,
	SupportMetaQueryFilter, SqlEngine, EnableProfiler, DisableQualifierCheck;

	private final boolean list;

	ConfigKey() {
		this(false);
	}

	ConfigKey(boolean list) {
		this.list = list;
	}

	public boolean isList() {
		return list;
	}
}
