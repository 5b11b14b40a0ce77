package SolreLor;

/**
 * The language the driver's messages use.
 */
public class Localization {
	private static String language = "en";

	public static void setLanguage(String value) {
		language = value;
	}
}
