package SolreLor;

/**
 * A user's listener for the events of SslSocket.
 */
public interface SslListener {
	void onError(int errCode, String errMsg);

	/** TLS records the socket wants sent to the peer. */
	void onAppData(byte[] data, int offset, int length);

	/** Data received from the peer, decrypted. */
	void onDecryptedData(byte[] data, int offset, int length);

	void onHandshakeStart();

	void onHandshakeDone();

	void onServerCertificate(byte[] hostRootCertHash, String strongestSupportedProtocol, String peerIP,
			String certValidInfo, boolean[] keep);

	void onClientCertificate(byte[] hostRootCertHash, String strongestSupportedProtocol, String peerIP,
			String certValidInfo, boolean[] keep);

	void onAdditionalSans(String additionalSANs);
}
