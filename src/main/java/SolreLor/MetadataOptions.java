package SolreLor;

/**
 * What a column listing returns: only key columns.
 */
public class MetadataOptions {
	public boolean keyInfoOnly;
}
