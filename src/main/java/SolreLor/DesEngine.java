package SolreLor;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES on one 8-byte block, through the JDK (DES/ECB/NoPadding); the padding and chaining are DesKeyCipher's.
 */
final class DesEngine {
	private DesEngine() {
	}

	/** The 8-byte key (parity bits ignored), one int per byte, as DesKeyCipher keeps it. */
	static int[] expandKey(byte[] key) {
		if (key == null || key.length != 8)
			throw new ComponentException("A DES key is 8 bytes long.");
		int[] words = new int[8];
		for (int i = 0; i < 8; i++)
			words[i] = key[i];
		return words;
	}

	/** Encrypts the 8-byte block in place. */
	static void transformForward(byte[] block, int[] keyWords) throws GeneralSecurityException {
		transform(block, keyWords, Cipher.ENCRYPT_MODE);
	}

	/** Decrypts the 8-byte block in place. */
	static void transformReverse(byte[] block, int[] keyWords) throws GeneralSecurityException {
		transform(block, keyWords, Cipher.DECRYPT_MODE);
	}

	private static void transform(byte[] block, int[] keyWords, int mode) throws GeneralSecurityException {
		byte[] key = new byte[8];
		for (int i = 0; i < 8; i++)
			key[i] = (byte) keyWords[i];
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(mode, new SecretKeySpec(key, "DES"));
		cipher.doFinal(block, 0, 8, block, 0);
	}
}
