package SolreLor;

/**
 * A header element set up through configure, with a level.
 */
class ProtocolSettings extends HeaderElement {
	protected int level;

	protected void configure(int tag, int format, boolean critical) {
		init(tag, format, critical);
	}
}
