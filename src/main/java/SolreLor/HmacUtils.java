package SolreLor;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC over the hash of a MessageDigest (SHA1 gives HmacSHA1, SHA-256 gives HmacSHA256), for OAuth 1.0 signatures.
 */
public class HmacUtils {
	public static SecretKeySpec createKey(MessageDigest digest, byte[] key) {
		return new SecretKeySpec(key, macName(digest));
	}

	public static byte[] computeHmac(MessageDigest digest, SecretKeySpec key, byte[] data) throws GeneralSecurityException {
		Mac mac = Mac.getInstance(macName(digest));
		mac.init(key);
		return mac.doFinal(data);
	}

	private static String macName(MessageDigest digest) {
		return "Hmac" + digest.getAlgorithm().replace("-", "").toUpperCase();
	}
}
