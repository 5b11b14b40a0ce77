package SolreLor;

/**
 * The settings of the TripleDes component behind TripleDesAdapter; the key reads back in hex.
 */
class TripleDesEngine extends ComponentBase {
	/**
	 * @param events
	 *            the adapter that receives this component's events
	 * @param owner
	 *            the object that owns the settings
	 */
	TripleDesEngine(TripleDesEvents events, Object owner) {
		super(owner);
	}

	public void setActive(boolean active) {
		put("Active", active);
	}

	public void setPadding(boolean padding) {
		put("Padding", padding);
	}

	public void setAlgorithm(String algorithm) {
		put("Algorithm", algorithm);
	}

	public void setUseHex(boolean useHex) {
		put("UseHex", useHex);
	}

	public void setOverwrite(boolean overwrite) {
		put("Overwrite", overwrite);
	}

	public void setStreaming(boolean streaming) {
		put("Streaming", streaming);
	}

	public void setInputFile(String inputFile) {
		put("InputFile", inputFile);
	}

	public void setKey(byte[] key) {
		put("Key", java.util.HexFormat.of().formatHex(key));
	}

	public void setKeyPassword(String keyPassword) {
		put("KeyPassword", keyPassword);
	}

	public void setOutputFile(String outputFile) {
		put("OutputFile", outputFile);
	}

	public void setUseSalt(boolean useSalt) {
		put("UseSalt", useSalt);
	}

	public void setHashAlgorithm(String hashAlgorithm) {
		put("HashAlgorithm", hashAlgorithm);
	}

	public void setCompress(boolean compress) {
		put("Compress", compress);
	}

	public void setAppend(boolean append) {
		put("Append", append);
	}
}
