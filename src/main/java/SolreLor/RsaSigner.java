package SolreLor;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Enumeration;

/**
 * RSA signature of a text (RSA-SHA1 for OAuth 1.0). The private key is PEM text of a PKCS#8 key, or the
 * path of a PKCS#12 key store opened with the key password; alias "*" takes the store's first key.
 */
public class RsaSigner {
	private String inputData;
	private int hashAlgorithm;
	private String privateKey;
	private String keyPassword;
	private String keyAlias;
	private byte[] signature;

	public void setInputData(String inputData) {
		this.inputData = inputData;
	}

	/** 0: SHA1, 1: SHA256. */
	public void setHashAlgorithm(int hashAlgorithm) {
		this.hashAlgorithm = hashAlgorithm;
	}

	/** Forgets the key and the last signature; the input data and hash algorithm stay. */
	public void reset() {
		privateKey = keyPassword = keyAlias = null;
		signature = null;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	/** The signature needs the private key only: the certificate is not kept. */
	public void setPublicCertificate(String publicCertificate) {
	}

	public void setKeyPassword(String keyPassword) {
		this.keyPassword = keyPassword;
	}

	public void setKeyAlias(String keyAlias) {
		this.keyAlias = keyAlias;
	}

	public void sign() throws OAuthException {
		if (OAuthUtils.isNullOrEmpty(privateKey)) throw OAuthErrors.create("OAuthException", "No private key specified for the RSA signature.");
		try {
			Signature s = Signature.getInstance(hashAlgorithm == 1 ? "SHA256withRSA" : "SHA1withRSA");
			s.initSign(loadKey());
			s.update(OAuthUtils.toBytes(inputData));
			signature = s.sign();
		} catch (OAuthException e) {
			throw e;
		} catch (Exception e) {
			throw new UnsupportedSignatureException(e);
		}
	}

	public byte[] getSignature() {
		return signature;
	}

	private PrivateKey loadKey() throws Exception {
		if (privateKey.contains("-----BEGIN PRIVATE KEY-----")) {
			String b64 = privateKey.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
			return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(b64)));
		}
		char[] pwd = OAuthUtils.coalesce(keyPassword, "").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(privateKey)) {
			store.load(in, pwd);
		}
		for (Enumeration<String> e = store.aliases(); e.hasMoreElements();) {
			String alias = e.nextElement();
			if ((OAuthUtils.isNullOrEmpty(keyAlias) || keyAlias.equals("*") || keyAlias.equalsIgnoreCase(alias)) && store.isKeyEntry(alias)) {
				return (PrivateKey) store.getKey(alias, pwd);
			}
		}
		throw OAuthErrors.create("OAuthException", "No private key found in the key store " + privateKey + ".");
	}
}
