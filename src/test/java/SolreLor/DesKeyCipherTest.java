/*
 * Tests DesKeyCipher in ECB and CBC modes against the JDK's DES cipher and by round trip. run
 * passes its arguments to the DesKeyCipher constructor in order, sets the IV only when one is
 * given, and returns the output. jdk encrypts the same data with javax.crypto for comparison. The
 * fixed KEY serves the known-answer, zero-padding and error tests.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.jupiter.api.Test;

class DesKeyCipherTest {
	private static final byte[] KEY = { 0x66, 0x20, 0x11, 0x6B, (byte) 0xAC, (byte) 0x86, (byte) 0xA0, (byte) 0xBC };

	private static byte[] run(byte[] key, byte[] data, int action, int padding, int method, byte[] iv) throws Exception {
		DesKeyCipher cipher = new DesKeyCipher(key, data, action, padding, method);
		if (iv != null)
			cipher.setIv(iv);
		return cipher.run();
	}

	private static byte[] jdk(String transformation, byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		// A null iv leaves the cipher without parameters, as ECB needs.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
				iv == null ? null : new IvParameterSpec(iv));
		return cipher.doFinal(data);
	}

	@Test
	void cbcWithPkcs5MatchesTheJdkAndDecryptsBack() throws Exception {
		// A fixed seed makes the keys, IVs and data the same on every run.
		Random random = new Random(7);
		// The lengths cover empty data, less than a block, exactly one block, a partial last block
		// and several blocks. PKCS5 always adds padding, so 8 bytes encrypt to 16.
		for (int length : new int[] { 0, 5, 8, 23, 64 }) {
			byte[] key = new byte[8], iv = new byte[8], data = new byte[length];
			random.nextBytes(key);
			random.nextBytes(iv);
			random.nextBytes(data);
			byte[] encrypted = run(key, data, BlockCipher.ENCRYPT_CBC, 1, BlockCipher.PAD_PKCS5, iv);
			assertArrayEquals(jdk("DES/CBC/PKCS5Padding", key, iv, data), encrypted);
			assertArrayEquals(data, run(key, encrypted, BlockCipher.DECRYPT_CBC, 1, BlockCipher.PAD_PKCS5, iv));
		}
	}

	@Test
	void knownAnswerInEcbWithoutPadding() throws Exception {
		// the worked example of the standard's literature: key 133457799BBCDFF1, block 0123456789ABCDEF
		byte[] plain = { 0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF };
		byte[] encrypted = run(KEY, plain, BlockCipher.ENCRYPT_ECB, 0, 0, null);
		assertEquals("85e813540f0ab405", java.util.HexFormat.of().formatHex(encrypted));
		assertArrayEquals(plain, run(KEY, encrypted, BlockCipher.DECRYPT_ECB, 0, 0, null));
	}

	@Test
	void zeroPaddingMatchesTheJdkOnZeroFilledData() throws Exception {
		byte[] data = "eleven byte".getBytes("US-ASCII");
		// Zero padding must equal NoPadding on the data filled with zeros to 16 bytes: 11 bytes
		// need 5 more to make two 8-byte blocks.
		byte[] filled = java.util.Arrays.copyOf(data, 16);
		byte[] encrypted = run(KEY, data, BlockCipher.ENCRYPT_ECB, 1, BlockCipher.PAD_ZEROS, null);
		assertArrayEquals(jdk("DES/ECB/NoPadding", KEY, null, filled), encrypted);
		// Decrypting drops the zeros again and gives back the 11 bytes.
		assertArrayEquals(data, run(KEY, encrypted, BlockCipher.DECRYPT_ECB, 1, BlockCipher.PAD_ZEROS, null));
	}

	@Test
	void errorPaths() throws Exception {
		byte[] iv = new byte[8];
		byte[] encrypted = run(KEY, new byte[3], BlockCipher.ENCRYPT_CBC, 1, BlockCipher.PAD_PKCS5, iv);
		// with another key the padding no longer checks out
		byte[] otherKey = KEY.clone();
		otherKey[0] ^= 0x10;
		assertThrows(ComponentException.class, () -> run(otherKey, encrypted, BlockCipher.DECRYPT_CBC, 1, BlockCipher.PAD_PKCS5, iv));
		// Without padding, 5 bytes are not a whole block, so encryption fails.
		assertThrows(ComponentException.class, () -> run(KEY, new byte[5], BlockCipher.ENCRYPT_ECB, 0, 0, null));
		// CBC with no IV set fails even on a whole block.
		assertThrows(ComponentException.class, () -> run(KEY, new byte[8], BlockCipher.ENCRYPT_CBC, 0, 0, null));
		// A 7-byte key is too short for DES.
		assertThrows(ComponentException.class, () -> run(new byte[7], new byte[8], BlockCipher.ENCRYPT_ECB, 0, 0, null));
	}
}
