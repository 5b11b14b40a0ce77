package SolreLor;

/**
 * The names of request parameters whose values the log masks: those of OAuth, and other secrets.
 */
public class SensitiveParams {
	private static final String[] PARAMS = { "client_secret", "access_token", "refresh_token", "code", "password", "oauth_verifier", "oauth_token",
			"oauth_token_secret" };
	private static final String[] EXTRA_PARAMS = { "api_key", "apikey", "token", "secret" };

	public static String[] getParamNames() {
		return PARAMS.clone();
	}

	public static String[] getExtraParamNames() {
		return EXTRA_PARAMS.clone();
	}
}
