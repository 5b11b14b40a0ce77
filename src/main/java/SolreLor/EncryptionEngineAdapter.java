/*
 * Owns an EncryptionEngine, gives it initial settings, and relays every engine callback to an
 * optional listener. The engine gets this adapter as its event target and, unless another owner is
 * given, as its settings owner. A callback with no listener set is dropped. getSetting reads the
 * engine's configuration by name.
 */
package SolreLor;

/**
 * Forwards the events of an encryption engine to an optional listener.
 */
public class EncryptionEngineAdapter implements EncryptionEvents {
	/**
	 * Created in the constructor with this adapter passed as its event target.
	 */
	private EncryptionEngine engine = null;
	private EncryptionEventListener listener = null;

	/**
	 * Instantiates a new encryption engine adapter.
	 */
	public EncryptionEngineAdapter() {
		this(null);
	}

	/**
	 * Instantiates a new encryption engine adapter.
	 * 
	 * @param listener
	 *            the listener
	 */
	public EncryptionEngineAdapter(EncryptionEventListener listener) {
		this(listener, null);
	}

	/**
	 * Instantiates a new encryption engine adapter.
	 * 
	 * @param listener
	 *            the listener
	 * @param settingOwner
	 *            the setting owner
	 */
	public EncryptionEngineAdapter(EncryptionEventListener listener, Object settingOwner) {
		this.listener = listener;
		try {
			// A null settingOwner makes the adapter itself the owner of the engine's settings.
			engine = new EncryptionEngine(this, (settingOwner == null) ? this
					: settingOwner);
			// initializing stays true while the defaults below are applied, such as cipher mode 2,
			// retry count 3 and timeout 60.
			engine.initializing = true;
			engine.setActive(false);
			engine.setInputFormat(0);
			engine.setInputText("");
			engine.setOutputFormat(0);
			engine.setEncoding(0);
			engine.setUseHex(true);
			engine.setCipherMode(2);
			engine.setPaddingMode(0);
			engine.setKeySize(0);
			engine.setKeyPassword("");
			engine.setInitVector("");
			engine.setBlockSize(0);
			engine.setRetryCount(3);
			engine.setTimeout(60);
		} catch (ComponentException ignore) {
		}
		// Cleared outside the try, so it is reset even when a setter throws; because the exception
		// is swallowed, any defaults after the failing setter are silently skipped.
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
		// The checked ComponentException is rethrown wrapped in UncheckedComponentException, so
		// callers need no throws clause.
		try {
			return engine.getConfig(name);
		} catch (ComponentException e) {
			throw new UncheckedComponentException(e);
		}
	}

	/**
	 * Every callback passes its arguments on unchanged, in the same order; with no listener the
	 * event is discarded.
	 */
	@Override
	public void onOperationProgress(String bstrAlgName, String bstrDate,
			String bstrMsgDetDesc, int iLevel, String bstrOpName) {
		if (listener != null)
			listener.onOperationProgress(bstrAlgName, bstrDate, bstrMsgDetDesc, iLevel,
					bstrOpName);
	}

	@Override
	public void onCertificate(int iLevel, String pChildCert) {
		if (listener != null)
			listener.onCertificate(iLevel, pChildCert);
	}

	@Override
	public void onRecipientInfo(String bstrRecipients, int iLevel,
			String EncryptedMsgData) {
		if (listener != null)
			listener.onRecipientInfo(bstrRecipients, iLevel, EncryptedMsgData);
	}

	@Override
	public void onChainCertificate(int iLevel, String pChildCert) {
		if (listener != null)
			listener.onChainCertificate(iLevel, pChildCert);
	}

	@Override
	public void onCertificateRejected(int iLevel, String pChildCert) {
		if (listener != null)
			listener.onCertificateRejected(iLevel, pChildCert);
	}

	@Override
	public void onCertificateData(int identifer, String bstrDate, int iLevel,
			String pChildCert, String bstrOpName, byte[] certData) {
		if (listener != null)
			listener.onCertificateData(identifer, bstrDate, iLevel, pChildCert,
					bstrOpName, certData);
	}

	@Override
	public void onMessageInfo(String bstrMsgName, String bstrMsgDetDesc,
			String bstrDate) {
		if (listener != null)
			listener.onMessageInfo(bstrMsgName, bstrMsgDetDesc, bstrDate);
	}

	@Override
	public void onStatus(int identifer, String bstrMsgName, String bstrMsgDetDesc) {
		if (listener != null)
			listener.onStatus(identifer, bstrMsgName, bstrMsgDetDesc);
	}

	@Override
	public void onVersionInfo(int identifer, String bstrVersion, int iLevel,
			String pChildCert) {
		if (listener != null)
			listener.onVersionInfo(identifer, bstrVersion, iLevel, pChildCert);
	}
	
	@Override
	public void onVersionChecked(int identifer, String bstrVersion, int iLevel,
			String pChildCert) {
		if (listener != null)
			listener.onVersionChecked(identifer, bstrVersion, iLevel, pChildCert);
	}

	/**
	 * accept is an array, so writes the listener makes to it are visible to the caller; with no
	 * listener its contents stay unchanged.
	 */
	@Override
	public void onConfirm(int identifer, String bstrVersion, int iLevel,
			String pChildCert, boolean[] accept) {
		if (listener != null)
			listener.onConfirm(identifer, bstrVersion, iLevel, pChildCert, accept);
	}

	@Override
	public void onWarning(int identifer, String bstrVersion) {
		if (listener != null)
			listener.onWarning(identifer, bstrVersion);
	}

	@Override
	public void onError(int identifer, String bstrVersion) {
		if (listener != null)
			listener.onError(identifer, bstrVersion);
	}

	/**
	 * prgnPrivateKey and PrivateKey are arrays, so the listener's writes to them reach the caller;
	 * with no listener both stay untouched.
	 */
	@Override
	public void onPrivateKeyRequest(byte[] PrivateKey, String bstrAlgName, String bstrDate,
			String bstrMsgDetDesc, boolean[] prgnPrivateKey) {
		if (listener != null)
			listener.onPrivateKeyRequest(PrivateKey, bstrAlgName, bstrDate, bstrMsgDetDesc,
					prgnPrivateKey);
	}
	
	@Override
	public void onCertificateState(String certState) {
		if(listener != null)
			listener.onCertificateState(certState);
	}
	
	@Override
	public void onMessageDetail(String bstrMsgName, String bstrMsgDetDesc, 
			String bstrMsgLabel, String bstrOpName, String bstrAlgName){
		if (listener != null)
			listener.onMessageDetail(bstrMsgName, bstrMsgDetDesc, bstrMsgLabel, bstrOpName, bstrAlgName);
	}
}
