package SolreLor;

import java.util.HexFormat;

/**
 * Writes bytes as upper-case hex digits.
 */
class HexFormatter {
	public static void appendHex(byte[] data, int length, TextBuffer text) {
		text.append(HexFormat.of().withUpperCase().formatHex(data, 0, length));
	}
}
