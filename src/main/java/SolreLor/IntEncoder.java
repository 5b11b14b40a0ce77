package SolreLor;

/**
 * Writes an integer as big-endian bytes; mode n gives 2^(n-1) bytes (1: one byte ... 3: four, 4: eight).
 */
public class IntEncoder {
	private int value;
	private int mode = 3;
	private byte[] bytes;

	public void setValue(int value) {
		this.value = value;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void encode() {
		int n = 1 << (mode - 1);
		long v = value;
		bytes = new byte[n];
		for (int i = n - 1; i >= 0; i--) {
			bytes[i] = (byte) v;
			v >>= 8;
		}
	}

	public byte[] getBytes() {
		return bytes;
	}
}
