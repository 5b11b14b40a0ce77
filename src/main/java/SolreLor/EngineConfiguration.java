package SolreLor;

/**
 * The engine-wide configuration: it sets no engine setting (connections name theirs in the Other property).
 */
public class EngineConfiguration {
	public static final EngineConfiguration configuration = new EngineConfiguration();

	public Object getSetting(ConfigKey key) {
		return null;
	}
}
