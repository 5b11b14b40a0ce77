package SolreLor;

/**
 * Stand-in for the licence service: it holds no licence and refuses every runtime key. Nothing here
 * makes or accepts a key.
 */
public class Licensing {
	/** The check code of a refused key. */
	public static final int REFUSED = 1;

	/** Looks up an installed runtime key for the product; none is ever installed, so this answers null. */
	public static String getRuntimeKey(int productId, Class<?> caller, int[] status) {
		if (status != null && status.length > 0) status[0] = REFUSED;
		return null;
	}

	/** Checks a runtime key: 0 would mean valid; every key is refused. */
	public static int checkRuntimeKey(int productId, Object context, String key) {
		return REFUSED;
	}

	/** Installing a licence or a trial is refused. */
	public static void install(String key) throws OAuthException {
		throw new OAuthException("License", "The license could not be installed: the licence service refuses every key.");
	}

	/** The licence status reported in the product information. */
	public static String getStatus() {
		return "No license installed.";
	}
}
