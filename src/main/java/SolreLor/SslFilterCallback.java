package SolreLor;

/**
 * The session side of an SSL filter's user: handshake progress, the peer's certificate and errors.
 */
public interface SslFilterCallback {
	void onError(int errCode, String errMsg);

	/** The peer's certificate when the peer is not verified: clear keep[0] to refuse it. */
	void onCertificate(byte[] hostRootCertHash, String strongestSupportedProtocol, String peerIP,
			String certValidInfo, boolean[] keep);

	/** The subject alternative names of the peer's certificate, comma separated. */
	void onAdditionalSans(String additionalSANs);

	void handshakeStarted();

	void handshakeFinished(boolean done);
}
