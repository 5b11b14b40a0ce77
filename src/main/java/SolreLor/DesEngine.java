package SolreLor;

/**
 * DES (FIPS 46-3) on one 8-byte block: the key schedule and the 16 Feistel rounds.
 * Bit positions in the tables count from 1 at the most significant bit, as in the standard.
 */
final class DesEngine {
	private static final int[] IP = {
		58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
		62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8,
		57, 49, 41, 33, 25, 17, 9, 1, 59, 51, 43, 35, 27, 19, 11, 3,
		61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };
	private static final int[] FP = new int[64];	// the inverse of IP
	private static final int[] E = new int[48];	// the expansion: 8 groups of 6 overlapping bits
	private static final int[] P = {
		16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10,
		2, 8, 24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };
	private static final int[] PC1 = {
		57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18,
		10, 2, 59, 51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36,
		63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30, 22,
		14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4 };
	private static final int[] PC2 = {
		14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10,
		23, 19, 12, 4, 26, 8, 16, 7, 27, 20, 13, 2,
		41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48,
		44, 49, 39, 56, 34, 53, 46, 42, 50, 36, 29, 32 };
	private static final int[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };
	private static final int[][] S = {
		{ 14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7,
		  0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
		  4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0,
		  15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13 },
		{ 15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10,
		  3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
		  0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15,
		  13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9 },
		{ 10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8,
		  13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
		  13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7,
		  1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12 },
		{ 7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15,
		  13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
		  10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4,
		  3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14 },
		{ 2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9,
		  14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
		  4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14,
		  11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3 },
		{ 12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11,
		  10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
		  9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6,
		  4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13 },
		{ 4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1,
		  13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
		  1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2,
		  6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12 },
		{ 13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7,
		  1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
		  7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8,
		  2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11 } };

	static {
		for (int i = 0; i < 64; i++)
			FP[IP[i] - 1] = i + 1;
		for (int i = 0; i < 48; i++)
			E[i] = (4 * (i / 6) + i % 6 + 31) % 32 + 1;
	}

	private DesEngine() {
	}

	/** The 16 round keys of an 8-byte key (parity bits ignored), as 8 six-bit words per round. */
	static int[] expandKey(byte[] key) {
		if (key == null || key.length != 8)
			throw new ComponentException("A DES key is 8 bytes long.");
		long cd = permute(toLong(key, 0), 64, PC1);
		long c = cd >>> 28, d = cd & 0xFFFFFFFL;
		int[] words = new int[16 * 8];
		for (int round = 0; round < 16; round++) {
			c = rotate(c, SHIFTS[round]);
			d = rotate(d, SHIFTS[round]);
			long subKey = permute((c << 28) | d, 56, PC2);
			for (int j = 0; j < 8; j++)
				words[round * 8 + j] = (int) (subKey >>> (42 - 6 * j)) & 0x3F;
		}
		return words;
	}

	/** Encrypts the 8-byte block in place. */
	static void transformForward(byte[] block, int[] keyWords) {
		transform(block, keyWords, false);
	}

	/** Decrypts the 8-byte block in place: the rounds with the round keys in reverse order. */
	static void transformReverse(byte[] block, int[] keyWords) {
		transform(block, keyWords, true);
	}

	private static void transform(byte[] block, int[] keyWords, boolean reverse) {
		long bits = permute(toLong(block, 0), 64, IP);
		long left = bits >>> 32, right = bits & 0xFFFFFFFFL;
		for (int round = 0; round < 16; round++) {
			long next = left ^ feistel(right, keyWords, reverse ? 15 - round : round);
			left = right;
			right = next;
		}
		bits = permute((right << 32) | left, 64, FP);
		for (int i = 0; i < 8; i++)
			block[i] = (byte) (bits >>> (56 - 8 * i));
	}

	private static long feistel(long right, int[] keyWords, int round) {
		long expanded = permute(right, 32, E);
		long out = 0;
		for (int j = 0; j < 8; j++) {
			int six = ((int) (expanded >>> (42 - 6 * j)) & 0x3F) ^ keyWords[round * 8 + j];
			int row = ((six >> 4) & 2) | (six & 1);
			out = (out << 4) | S[j][row * 16 + ((six >> 1) & 0xF)];
		}
		return permute(out, 32, P);
	}

	private static long permute(long in, int width, int[] table) {
		long out = 0;
		for (int position : table)
			out = (out << 1) | ((in >>> (width - position)) & 1);
		return out;
	}

	private static long rotate(long half, int count) {
		return ((half << count) | (half >>> (28 - count))) & 0xFFFFFFFL;
	}

	private static long toLong(byte[] bytes, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++)
			value = (value << 8) | (bytes[offset + i] & 0xFF);
		return value;
	}
}
