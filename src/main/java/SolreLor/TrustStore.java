package SolreLor;

import java.security.KeyStore;

/**
 * The certificates an SslSocket that verifies its peer trusts.
 */
public class TrustStore {
	private final KeyStore keyStore;

	public TrustStore(KeyStore keyStore) {
		this.keyStore = keyStore;
	}

	KeyStore getKeyStore() {
		return keyStore;
	}
}
