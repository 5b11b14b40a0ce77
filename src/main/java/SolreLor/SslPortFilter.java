package SolreLor;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLEngineResult.HandshakeStatus;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS for SslSocket on the JDK's SSLEngine: builds the engine from the socket's settings, runs the handshake
 * and wraps the data to send, handing the TLS records to the transport.
 */
class SslPortFilter {
	private final boolean clientMode;
	private SslFilterCallback callback;
	private TransportCallback transport;
	private SSLEngine engine;
	private boolean verifyPeer;
	private String cipherSuites = "*";
	private int maxRecordSize = 16384;
	private boolean reuseSession;
	private String alpnExtension = "";
	private String caCertFilePaths = "";
	private String serverCaCerts = "";
	private String caCerts = "";
	private SslSessionCache sessionCache;
	private String hostName = "";
	private String keyExchange;

	/**
	 * @param securityFlags
	 *            the socket's SSLSecurityFlags; the JDK's engine has no switches they could set
	 */
	SslPortFilter(boolean clientMode, int securityFlags) {
		this.clientMode = clientMode;
	}

	void setCallback(SslFilterCallback callback) {
		this.callback = callback;
	}

	/** Creates the engine, begins the handshake and sends its first records (a client's hello) to the transport. */
	void start(TransportCallback transport) throws ComponentException {
		this.transport = transport;
		keyExchange = null;
		try {
			SSLContext context = context();
			engine = hostName.isEmpty() ? context.createSSLEngine() : context.createSSLEngine(hostName, -1);
			engine.setUseClientMode(clientMode);
			if (!cipherSuites.trim().equals("*"))
				engine.setEnabledCipherSuites(split(cipherSuites));
			if (!alpnExtension.isEmpty()) {
				SSLParameters parameters = engine.getSSLParameters();
				parameters.setApplicationProtocols(split(alpnExtension));
				engine.setSSLParameters(parameters);
			}
			engine.beginHandshake();
		} catch (GeneralSecurityException | IOException | IllegalArgumentException e) {
			throw new ComponentException(e, 0, "Cannot start SSL: " + e.getMessage());
		}
		callback.handshakeStarted();
		wrap(ByteBuffer.allocate(0));
	}

	/** As send: wrapping does not block, so the timeout has nothing to bound. */
	void send(byte[] data, int offset, int length, int timeoutMilliSecs) throws ComponentException {
		send(data, offset, length);
	}

	/** Encrypts the data in records of at most MaxRecordSize bytes and hands them to the transport. */
	void send(byte[] data, int offset, int length) throws ComponentException {
		if (engine.getHandshakeStatus() != HandshakeStatus.NOT_HANDSHAKING)
			throw new ComponentException("The SSL handshake has not finished.");
		for (int done = 0; done < length; done += maxRecordSize)
			wrap(ByteBuffer.wrap(data, offset + done, Math.min(maxRecordSize, length - done)));
	}

	/** The application protocol the peer chose, "" before or without one. */
	String getNegotiatedAlpn() {
		String protocol = engine == null ? null : engine.getApplicationProtocol();
		return protocol == null ? "" : protocol;
	}

	/** What the handshake settled: SSLNegotiatedKeyExchange once the peer's certificate was checked. */
	Hashtable getSessionInfo() {
		Hashtable<String, String> info = new Hashtable<String, String>();
		if (keyExchange != null)
			info.put("SSLNegotiatedKeyExchange", keyExchange);
		return info;
	}

	private void wrap(ByteBuffer data) throws ComponentException {
		ByteBuffer records = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
		try {
			for (;;) {
				HandshakeStatus status = engine.getHandshakeStatus();
				if (status == HandshakeStatus.NEED_TASK) {
					for (Runnable task; (task = engine.getDelegatedTask()) != null;)
						task.run();
					continue;
				}
				if (status != HandshakeStatus.NEED_WRAP
						&& !(status == HandshakeStatus.NOT_HANDSHAKING && data.hasRemaining()))
					return;
				records.clear();
				SSLEngineResult result = engine.wrap(data, records);
				if (result.bytesProduced() > 0)
					transport.handleAppData(records.array(), 0, result.bytesProduced());
				if (result.getHandshakeStatus() == HandshakeStatus.FINISHED)
					callback.handshakeFinished(true);
				if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
					transport.disconnected();
					return;
				}
			}
		} catch (SSLException e) {
			transport.handleError(new ComponentException(e, 0, e.getMessage()));
		}
	}

	private SSLContext context() throws GeneralSecurityException, IOException {
		SSLContext context = reuseSession && sessionCache != null ? sessionCache.get(hostName) : null;
		if (context == null) {
			context = SSLContext.getInstance("TLS");
			context.init(null, new TrustManager[] { new PeerTrust(verifier()) }, null);
			if (reuseSession && sessionCache != null)
				sessionCache.put(hostName, context);
		}
		return context;
	}

	/** The JDK's check against the trusted certificates, or null when the peer is not verified. */
	private X509TrustManager verifier() throws GeneralSecurityException, IOException {
		if (!verifyPeer)
			return null;
		KeyStore store = null;
		List<java.security.cert.Certificate> certificates = configuredCertificates();
		if (!certificates.isEmpty()) {
			store = KeyStore.getInstance(KeyStore.getDefaultType());
			store.load(null, null);
			for (int i = 0; i < certificates.size(); i++)
				store.setCertificateEntry("configured-ca-" + i, certificates.get(i));
		}
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init(store);
		for (TrustManager manager : factory.getTrustManagers())
			if (manager instanceof X509TrustManager)
				return (X509TrustManager) manager;
		throw new GeneralSecurityException("No X.509 trust manager.");
	}

	/** The certificates of SSLCACerts and SSLServerCACerts (PEM text) and of the CACertFilePaths files. */
	private List<java.security.cert.Certificate> configuredCertificates() throws GeneralSecurityException, IOException {
		CertificateFactory factory = CertificateFactory.getInstance("X.509");
		List<java.security.cert.Certificate> certificates = new ArrayList<java.security.cert.Certificate>();
		for (String pem : new String[] { caCerts, serverCaCerts })
			if (!pem.trim().isEmpty())
				certificates.addAll(factory.generateCertificates(
						new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII))));
		for (String path : split(caCertFilePaths))
			try (InputStream in = new FileInputStream(path)) {
				certificates.addAll(factory.generateCertificates(in));
			}
		return certificates;
	}

	private static String[] split(String list) {
		List<String> items = new ArrayList<String>();
		for (String item : list.split("[,;]"))
			if (!item.trim().isEmpty())
				items.add(item.trim());
		return items.toArray(new String[0]);
	}

	/**
	 * Checks the peer's certificate: with the JDK's verifier, or else through the callback's onCertificate.
	 * Either way it tells the callback the certificate's other names and notes the key exchange.
	 */
	private final class PeerTrust implements X509TrustManager {
		private final X509TrustManager verifier;

		PeerTrust(X509TrustManager verifier) {
			this.verifier = verifier;
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			check(chain, authType, true);
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			check(chain, authType, false);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return verifier == null ? new X509Certificate[0] : verifier.getAcceptedIssuers();
		}

		private void check(X509Certificate[] chain, String authType, boolean server) throws CertificateException {
			keyExchange = authType;
			Collection<List<?>> names = chain[0].getSubjectAlternativeNames();
			if (names != null) {
				StringBuilder sans = new StringBuilder();
				for (List<?> name : names)
					sans.append(sans.length() == 0 ? "" : ",").append(name.get(1));
				callback.onAdditionalSans(sans.toString());
			}
			if (verifier != null) {
				if (server)
					verifier.checkServerTrusted(chain, authType);
				else
					verifier.checkClientTrusted(chain, authType);
				return;
			}
			boolean[] keep = { true };
			callback.onCertificate(rootHash(chain), engine.getHandshakeSession().getProtocol(), hostName,
					chain[0].getSubjectX500Principal().getName(), keep);
			if (!keep[0])
				throw new CertificateException("The peer's certificate was refused.");
		}

		private byte[] rootHash(X509Certificate[] chain) throws CertificateException {
			try {
				return MessageDigest.getInstance("SHA-256").digest(chain[chain.length - 1].getEncoded());
			} catch (GeneralSecurityException e) {
				throw new CertificateException(e);
			}
		}
	}

	void setVerifyPeer(boolean verifyPeer) {
		this.verifyPeer = verifyPeer;
	}

	/** "*" for the JDK's defaults, else a comma list of JSSE suite names. */
	void setCipherSuites(String cipherSuites) {
		this.cipherSuites = cipherSuites;
	}

	void setMaxRecordSize(int maxRecordSize) {
		this.maxRecordSize = maxRecordSize;
	}

	/** A TrustStore holds no certificates: the JDK's or the configured ones are trusted. */
	void setTrustStore(TrustStore trustStore) {
	}

	void setReuseSession(boolean reuseSession) {
		this.reuseSession = reuseSession;
	}

	void setAlpnExtension(String alpnExtension) {
		this.alpnExtension = alpnExtension;
	}

	void setCaCertFilePaths(String caCertFilePaths) {
		this.caCertFilePaths = caCertFilePaths;
	}

	void setServerCaCerts(String serverCaCerts) {
		this.serverCaCerts = serverCaCerts;
	}

	void setSessionCache(SslSessionCache sessionCache) {
		this.sessionCache = sessionCache;
	}

	void setCaCerts(String caCerts) {
		this.caCerts = caCerts;
	}

	/** The peer's host: the engine's peer and the server name (SNI) of a client's hello. */
	void setHostName(String hostName) {
		this.hostName = hostName;
	}

	// The JDK 17 engine takes these from its security properties, not per engine: accepted, not applied.
	void setSignatureAlgorithms(String signatureAlgorithms) {}
	void setEcGroups(String ecGroups) {}
	void setKeyExchangeGroups(String keyExchangeGroups) {}
	void setSignatureSchemes(String signatureSchemes) {}
	void setSupportedGroups(String supportedGroups) {}
	void setAllowPlatformAes(boolean allowPlatformAes) {}
	void setAllowWeakDhKeys(boolean allowWeakDhKeys) {}
	void setIncludeCertChain(boolean includeCertChain) {}
	void setLogPackets(boolean logPackets) {}
	void setDebugEnabled(boolean debugEnabled) {}
	void setRenegotiationEnabled(boolean renegotiationEnabled) {}
	void setPreferredDhGroupBits(int preferredDhGroupBits) {}
}
