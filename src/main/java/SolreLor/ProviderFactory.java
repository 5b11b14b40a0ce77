package SolreLor;

import java.util.Hashtable;

/**
 * Creates the data provider of a connection. Providers created with UseConnectionPooling=true are
 * kept by connection string, and findProvider gives them back.
 */
public class ProviderFactory {
	private static final ProviderFactory instance = new ProviderFactory();
	private final Hashtable<String, DriverProvider> pooled = new Hashtable<String, DriverProvider>();

	public static ProviderFactory getInstance() {
		return instance;
	}

	public DriverProvider findProvider(String connectionString) {
		return connectionString == null ? null : pooled.get(connectionString);
	}

	public Object createProvider(String kind, String connectionString, Hashtable<?, ?> properties) throws OAuthException {
		DriverProvider provider = new DriverProvider(connectionString, properties);
		if (OAuthUtils.toBoolean(provider.getProperty("UseConnectionPooling"), false)) {
			pooled.put(connectionString, provider);
		}
		return provider;
	}
}
