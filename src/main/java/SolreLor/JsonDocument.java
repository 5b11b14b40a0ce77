package SolreLor;

/**
 * A JSON document whose values are set as strings at paths (see JsonBuilder).
 */
public class JsonDocument extends JsonBuilder {
	public void set(String path, String value) throws OAuthException {
		put(path, value, JsonType.STRING);
	}
}
