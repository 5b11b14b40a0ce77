/*
 * Holds the settings of the encryption component: each setter passes a fixed key name and its
 * argument to the put method of ComponentBase. The constructor hands only the owner to
 * ComponentBase. No setter reads or depends on another, so the settings can be made in any order.
 */
package SolreLor;

/**
 * The settings of the encryption component behind EncryptionEngineAdapter.
 */
class EncryptionEngine extends ComponentBase {
	/**
	 * @param events
	 *            the adapter that receives this component's events
	 * @param owner
	 *            the object that owns the settings
	 */
	EncryptionEngine(EncryptionEvents events, Object owner) {
		super(owner);
	}

	public void setActive(boolean active) {
		put("Active", active);
	}

	/**
	 * Formats, modes and sizes are plain ints that go to put as given, with no range check at this
	 * level.
	 */
	public void setInputFormat(int inputFormat) {
		put("InputFormat", inputFormat);
	}

	public void setInputText(String inputText) {
		put("InputText", inputText);
	}

	public void setOutputFormat(int outputFormat) {
		put("OutputFormat", outputFormat);
	}

	public void setEncoding(int encoding) {
		put("Encoding", encoding);
	}

	public void setUseHex(boolean useHex) {
		put("UseHex", useHex);
	}

	public void setCipherMode(int cipherMode) {
		put("CipherMode", cipherMode);
	}

	public void setPaddingMode(int paddingMode) {
		put("PaddingMode", paddingMode);
	}

	public void setKeySize(int keySize) {
		put("KeySize", keySize);
	}

	public void setKeyPassword(String keyPassword) {
		put("KeyPassword", keyPassword);
	}

	public void setInitVector(String initVector) {
		put("InitVector", initVector);
	}

	public void setBlockSize(int blockSize) {
		put("BlockSize", blockSize);
	}

	public void setRetryCount(int retryCount) {
		put("RetryCount", retryCount);
	}

	public void setTimeout(int timeout) {
		put("Timeout", timeout);
	}
}
