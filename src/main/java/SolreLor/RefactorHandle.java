package SolreLor;

/**
 * The engine-wide configuration: it sets no engine setting (connections name theirs in the Other property).
 */
public class RefactorHandle {
	public static final RefactorHandle configuration = new RefactorHandle();

	public Object getSetting(ConfigKey key) {
		return null;
	}
}
