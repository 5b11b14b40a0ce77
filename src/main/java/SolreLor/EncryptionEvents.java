/*
 * Declares the callbacks the encryption component raises, from progress, status, warnings and
 * errors to certificate, recipient and version details. A listener implements every method, and
 * the array parameters let it hand values back to the caller.
 */
package SolreLor;

/**
 * The events of the encryption component.
 */
public interface EncryptionEvents {
	void onOperationProgress(String bstrAlgName, String bstrDate, String bstrMsgDetDesc, int iLevel,
			String bstrOpName);

	void onCertificate(int iLevel, String pChildCert);

	void onRecipientInfo(String bstrRecipients, int iLevel, String EncryptedMsgData);

	void onChainCertificate(int iLevel, String pChildCert);

	void onCertificateRejected(int iLevel, String pChildCert);

	void onCertificateData(int identifer, String bstrDate, int iLevel, String pChildCert, String bstrOpName,
			byte[] certData);

	void onMessageInfo(String bstrMsgName, String bstrMsgDetDesc, String bstrDate);

	void onStatus(int identifer, String bstrMsgName, String bstrMsgDetDesc);

	void onVersionInfo(int identifer, String bstrVersion, int iLevel, String pChildCert);

	void onVersionChecked(int identifer, String bstrVersion, int iLevel, String pChildCert);

	/**
	 * accept is an array, so a listener that sets one of its elements changes what the caller sees
	 * in the same array; this is how the confirmation answer comes back.
	 */
	void onConfirm(int identifer, String bstrVersion, int iLevel, String pChildCert, boolean[] accept);

	void onWarning(int identifer, String bstrVersion);

	void onError(int identifer, String bstrVersion);

	/**
	 * prgnPrivateKey returns the listener's answer the same way, through an element of the array
	 * the caller passes in.
	 */
	void onPrivateKeyRequest(byte[] PrivateKey, String bstrAlgName, String bstrDate, String bstrMsgDetDesc,
			boolean[] prgnPrivateKey);

	void onCertificateState(String certState);

	void onMessageDetail(String bstrMsgName, String bstrMsgDetDesc, String bstrMsgLabel, String bstrOpName,
			String bstrAlgName);
}
