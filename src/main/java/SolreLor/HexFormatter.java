package SolreLor;

/**
 * Writes bytes as upper-case hex digits.
 */
class HexFormatter {
	private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

	public static void appendHex(byte[] data, int length, TextBuffer text) {
		char[] hex = new char[length * 2];
		for (int i = 0; i < length; i++) {
			hex[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
			hex[2 * i + 1] = DIGITS[data[i] & 0x0F];
		}
		text.append(new String(hex));
	}
}
