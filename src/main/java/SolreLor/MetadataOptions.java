package SolreLor;

/**
 * What a column listing returns: only key columns, with details, from the cache.
 */
public class MetadataOptions {
	public boolean keyInfoOnly;
	public boolean includeDetails = true;
	public boolean useCache = true;
}
