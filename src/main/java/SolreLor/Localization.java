package SolreLor;

/**
 * The language the driver's messages use.
 */
public class Localization {
	/** The messages are in English: there is no other language to set. */
	public static void setLanguage(String value) {
	}
}
