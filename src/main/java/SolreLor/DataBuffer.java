package SolreLor;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A growing byte buffer that header parts write their bytes to.
 */
public class DataBuffer {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void appendString(String text) {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		bytes.write(b, 0, b.length);
	}

	/** Appends the low byte of c. */
	public void appendChar(char c) {
		bytes.write(c & 0xFF);
	}

	public void appendBytes(byte[] data, int length) {
		bytes.write(data, 0, length);
	}

	public byte[] getBytes() {
		return bytes.toByteArray();
	}

	public int length() {
		return bytes.size();
	}

	public void clear() {
		bytes.reset();
	}
}
