package SolreLor;

/**
 * A header element that also holds a default size.
 */
class ConfigDescriptor extends HeaderElement {
	protected int defaultSize;
}
