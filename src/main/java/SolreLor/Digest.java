package SolreLor;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A message digest over the bytes given: MD5, SHA1, SHA256, SHA384, SHA512, SHA3_224 ... The result
 * is the raw digest, or its Base64 text when the output is encoded.
 */
public class Digest {
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private boolean encodeOutput = true;
	private String algorithm = "SHA256";
	private byte[] result;

	public void setEncodeOutput(boolean encodeOutput) {
		this.encodeOutput = encodeOutput;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public void update(byte[] bytes) {
		data.write(bytes, 0, bytes.length);
	}

	public void compute() throws NoSuchAlgorithmException {
		String name = algorithm.toUpperCase().replace('_', '-');
		if (name.startsWith("SHA") && !name.startsWith("SHA3") && !name.startsWith("SHA-")) name = "SHA-" + name.substring(3);
		byte[] digest = MessageDigest.getInstance(name).digest(data.toByteArray());
		result = encodeOutput ? OAuthUtils.toBytes(OAuthUtils.toBase64(digest)) : digest;
	}

	public byte[] getResult() {
		return result;
	}
}
