package SolreLor;

/**
 * Named options of the provider, read through OptionStore.
 */
public enum ProviderOption {
	PreferredCacheOptions, DeleteOptimizationBehavior, SupportDeleteAll, BatchOperationMode, HttpInBufferSize, ReplicationTimeCheckColumns, QueryFullMetadata
}
