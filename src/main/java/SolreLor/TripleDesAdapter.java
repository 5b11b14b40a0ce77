package SolreLor;

/**
 * Forwards the events of a TripleDes engine to an optional listener.
 */
public class TripleDesAdapter implements TripleDesEvents {
	private TripleDesEngine engine = null;
	private TripleDesEventListener listener = null;

	/**
	 * Instantiates a new triple des adapter.
	 */
	public TripleDesAdapter() {
		this(null);
	}

	/**
	 * Instantiates a new triple des adapter.
	 * 
	 * @param listener
	 *            the listener
	 */
	public TripleDesAdapter(TripleDesEventListener listener) {
		this(listener, null);
	}

	/**
	 * Instantiates a new triple des adapter.
	 * 
	 * @param listener
	 *            the listener
	 * @param settingOwner
	 *            the setting owner
	 */
	public TripleDesAdapter(TripleDesEventListener listener, Object settingOwner) {
		this.listener = listener;
		try {
			engine = new TripleDesEngine(this, (settingOwner == null) ? this
					: settingOwner);
			engine.initializing = true;
			engine.setActive(false);
			engine.setPadding(true);
			engine.setAlgorithm("3DES");
			engine.setUseHex(true);
			engine.setOverwrite(false);
			engine.setStreaming(false);
			engine.setInputFile("");
			engine.setKey(new byte[0]);
			engine.setKeyPassword("");
			engine.setOutputFile("");
			engine.setUseSalt(true);
			engine.setHashAlgorithm("SHA256");
			engine.setCompress(false);
			engine.setAppend(false);

		} catch (ComponentException ignore) {
		}
		engine.initializing = false;
	}

	/**
	 * Gets the setting.
	 * 
	 * @param name
	 *            the name
	 * @return the setting
	 */
	public String getSetting(String name) {
		try {
			return engine.getConfig(name);
		} catch (ComponentException e) {
			throw new UncheckedComponentException(e);
		}
	}

	@Override
	public void onProgress(int identifer, String bstrDate) {
		if (listener != null)
			listener.onProgress(identifer, bstrDate);
	}

	@Override
	public void onMessage(String bstrMsgName, String bstrMsgDetDesc,
			String bstrDate, String bstrOpName) {
		if (listener != null)
			listener.onMessage(bstrMsgName, bstrMsgDetDesc, bstrDate, bstrOpName);
	}

	@Override
	public void onData(String bstrMsg, String bstrMessageName,
			String bstrMsgDetDesc, byte[] bstrMsgLabel) {
		if (listener != null)
			listener.onData(bstrMsg, bstrMessageName, bstrMsgDetDesc, bstrMsgLabel);
	}
}
