package SolreLor;

/**
 * Names XmlNode treats specially.
 */
class XmlNodeConstants {
	/** An element written without a name: "<>...</>". */
	static final String UNNAMED = "#unnamed";
}
