package SolreLor;

/**
 * Base of the block ciphers: cuts the data into blocks, pads them and chains them (CBC) around the
 * subclass's processBlock, which transforms {@link #block} in place.
 */
abstract class BlockCipher {
	/** Actions: decrypt or encrypt, each block on its own (ECB) or chained (CBC). */
	static final int DECRYPT_ECB = 1;
	static final int DECRYPT_CBC = 2;
	static final int ENCRYPT_ECB = 3;
	static final int ENCRYPT_CBC = 4;

	/** Padding methods, used when padding is on. */
	static final int PAD_PKCS5 = 0;
	static final int PAD_ZEROS = 1;

	/** The block processBlock transforms. */
	protected byte[] block;
	protected int action;
	/** Set by the subclass once its key schedule is ready. */
	protected boolean keyed;
	/** Set by a subclass that may run in CBC. */
	protected boolean chained;

	private final byte[] data;
	private final int ivSize;
	private final boolean padding;
	private final int paddingMethod;
	private byte[] iv;

	BlockCipher(byte[] data, int blockSize, int ivSize, int action, int padding,
			int paddingMethod) {
		this.data = data;
		this.block = new byte[blockSize];
		this.ivSize = ivSize;
		this.action = action;
		this.padding = padding != 0;
		this.paddingMethod = paddingMethod;
	}

	/** Sets the initialization vector of the CBC actions. */
	void setIv(byte[] iv) {
		if (iv == null || iv.length != ivSize)
			throw new ComponentException("The IV must be " + ivSize + " bytes long.");
		this.iv = iv.clone();
	}

	/** Encrypts or decrypts the whole data as the action says and returns the result. */
	byte[] run() throws Exception {
		boolean encrypt = action == ENCRYPT_ECB || action == ENCRYPT_CBC;
		boolean cbc = action == DECRYPT_CBC || action == ENCRYPT_CBC;
		if (!encrypt && !cbc && action != DECRYPT_ECB)
			throw new ComponentException("Unknown cipher action: " + action);
		if (!keyed)
			throw new ComponentException("No key is set.");
		if (cbc && !chained)
			throw new ComponentException("This cipher does not chain blocks.");
		if (cbc && iv == null)
			throw new ComponentException("CBC needs an IV.");

		int size = block.length;
		byte[] in = encrypt ? pad(data) : data;
		if (in.length % size != 0)
			throw new ComponentException("The data is not a multiple of " + size + " bytes.");
		byte[] out = new byte[in.length];
		byte[] previous = cbc ? iv.clone() : null;
		for (int offset = 0; offset < in.length; offset += size) {
			System.arraycopy(in, offset, block, 0, size);
			if (cbc && encrypt)
				xor(block, previous);
			processBlock();
			if (cbc && !encrypt) {
				xor(block, previous);
				System.arraycopy(in, offset, previous, 0, size);
			} else if (cbc) {
				System.arraycopy(block, 0, previous, 0, size);
			}
			System.arraycopy(block, 0, out, offset, size);
		}
		return encrypt ? out : unpad(out);
	}

	/** Transforms {@link #block} in place. */
	protected abstract void processBlock() throws Exception;

	private byte[] pad(byte[] in) {
		if (!padding)
			return in;
		int size = block.length;
		int count = paddingMethod == PAD_PKCS5 ? size - in.length % size
				: (size - in.length % size) % size;
		byte[] out = new byte[in.length + count];
		System.arraycopy(in, 0, out, 0, in.length);
		if (paddingMethod == PAD_PKCS5)
			java.util.Arrays.fill(out, in.length, out.length, (byte) count);
		return out;
	}

	private byte[] unpad(byte[] in) {
		if (!padding)
			return in;
		int length = in.length;
		if (paddingMethod == PAD_PKCS5) {
			int count = length == 0 ? 0 : in[length - 1] & 0xFF;
			if (count < 1 || count > block.length)
				throw new ComponentException("Invalid padding.");
			for (int i = length - count; i < length; i++)
				if ((in[i] & 0xFF) != count)
					throw new ComponentException("Invalid padding.");
			length -= count;
		} else {
			while (length > 0 && in[length - 1] == 0)
				length--;
		}
		return java.util.Arrays.copyOf(in, length);
	}

	private static void xor(byte[] target, byte[] with) {
		for (int i = 0; i < target.length; i++)
			target[i] ^= with[i];
	}
}
