/*
 * Exposes a TLS session over a transport. Setters and string-keyed properties collect settings,
 * startSsl pushes them into an SslPortFilter, and the filter's callbacks become events on an
 * optional SslListener. The filter is created on the first startSsl call and kept afterwards, and
 * sendData refuses to run before it exists. Properties named in handleProperty are read and
 * written there; unknown names go to the base component.
 */
package SolreLor;

import java.util.Hashtable;

public class SslSocket extends ComponentBase implements SslFilterCallback,
		TransportCallback  {
	
	/**
	 * Null until the first startSsl; ensureStarted and the two read-only property getters check
	 * for it.
	 */
	private SslPortFilter filter;
	private boolean clientMode;
	private boolean verifyPeer;
	private String cipherSuites;
	private String signatureAlgorithms;
	private String ecGroups;
	private String keyExchangeGroups;
	private String signatureSchemes;
	private String supportedGroups;
	private int maxRecordSize;
	private TrustStore trustStore;
	private boolean handshaking;
	/**
	 * Set only when the object passed in is an SslListener; otherwise every event is dropped.
	 */
	private SslListener listener = null;
	private boolean platformAes = true;
	private boolean allowWeakDh = false;
	private boolean reuseSession = false;
	private boolean sendCertChain = false;
	private boolean logPackets = false;
	private boolean debugEnabled = false;
	private boolean renegotiation = true;
	/**
	 * This field and the other property-backed fields below are not touched by resetDefaults.
	 */
	private int dhGroupBits = 2048;
	private int securityFlags = 0;
	private String alpnExtension = "";
	private String caCertFilePaths = "";
	private String serverCaCerts = "";
	/**
	 * One cache instance per socket, handed to the filter on each applySettings call.
	 */
	private SslSessionCache sessionCache = new SslSessionCache();
	private String sslCaCerts = "";
	private String hostName = "";
	
	/**
	 * Any object may be passed as the listener; one that is not an SslListener is ignored rather
	 * than rejected.
	 */
	public SslSocket(Object _listener, Object _owner){
		super(_owner);
		if (_listener instanceof SslListener)
			listener = (SslListener)_listener;
		
		resetDefaults();
	}
	
	public void setClientMode(boolean _clientMode)
	{
		clientMode = _clientMode;
	}
	
	public void setVerifyPeer(boolean _verifyPeer)
	{
		verifyPeer = _verifyPeer;
	}
	
	public void setCipherSuites(String _cipherSuites)
	{
		cipherSuites = _cipherSuites;
	}
	
	public void setSignatureAlgorithms(String _signatureAlgorithms)
	{
		signatureAlgorithms = _signatureAlgorithms;
	}

	public void setEcGroups(String _ecGroups) 
	{
		ecGroups = _ecGroups;
	}
	
	public void setKeyExchangeGroups(String _keyExchangeGroups)
	{
		keyExchangeGroups = _keyExchangeGroups;
	}
	
	public void setSignatureSchemes(String _signatureSchemes)
	{
		signatureSchemes = _signatureSchemes;
	}
	
	public void setSupportedGroups(String _supportedGroups)
	{
		supportedGroups = _supportedGroups;
	}
	
	public void setMaxRecordSize(int _maxRecordSize)
	{
		maxRecordSize = _maxRecordSize;
	}
	
	public void setTrustStore(TrustStore _trustStore)
	{
		trustStore = _trustStore;
	}
	
	/**
	 * Restores the settings covered by the public setters and clears handshaking; max record size
	 * becomes 65535 (64 * 1024 - 1). When called after startSsl, the values reach the filter only
	 * on the next startSsl.
	 */
	public void resetDefaults(){
		clientMode = true;
		verifyPeer = false;
		cipherSuites = "*";
		signatureAlgorithms = "sha512-ecdsa,sha512-rsa,sha512-dsa,sha384-ecdsa,sha384-rsa,sha384-dsa,sha256-ecdsa,sha256-rsa,sha256-dsa,sha224-ecdsa,sha224-rsa,sha224-dsa,sha1-ecdsa,sha1-rsa,sha1-dsa";
		ecGroups = "ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1";
		keyExchangeGroups = "ecdhe_x25519,ecdhe_secp256r1,ecdhe_secp384r1,ffdhe_2048,ffdhe_3072";
		signatureSchemes = "rsa_pss_sha256,rsa_pss_sha384,rsa_pss_sha512,rsa_pkcs1_sha256,rsa_pkcs1_sha384,rsa_pkcs1_sha512,ecdsa_secp256r1_sha256,ecdsa_secp384r1_sha384,ecdsa_secp521r1_sha512,ed25519,ed448";
		supportedGroups = "ecdhe_x25519,ecdhe_x448,ecdhe_secp256r1,ecdhe_secp384r1,ecdhe_secp521r1,ffdhe_2048,ffdhe_3072,ffdhe_4096,ffdhe_6144,ffdhe_8192";
		maxRecordSize = 64 * 1024 - 1;
		handshaking = false;
		trustStore = null;
	}
	
	/**
	 * Settings must be in place before this call; changes made later reach the filter only through
	 * another startSsl.
	 */
	public void startSsl(){
		applySettings();
		filter.start(this);
	}
	
	/**
	 * Throws ComponentException if startSsl has not run yet.
	 */
	public void sendData(byte[] _data, int _dataOffset, int _dataLen, int _timeoutMilliSecs) {
		ensureStarted();
		filter.send(_data, _dataOffset, _dataLen, _timeoutMilliSecs);
	}
	
	public void sendData(byte[] _data, int _dataOffset, int _dataLen){
		ensureStarted();
		filter.send(_data, _dataOffset, _dataLen);
		
	}
	 
	/**
	 * Returns the value as a string for a get and an empty string after a set. RecvALPNExtension
	 * and CheckTrustedAuthType are read-only here: their tests include isGet, so a set on them
	 * falls through to the base class.
	 */
	@Override
	protected String handleProperty(PropertyInfo _propInfo) throws ComponentException{
		if(_propInfo.matches("AllowPlatformAES")){
			if (_propInfo.isGet())
				return "" + platformAes; 
			else 
				platformAes = _propInfo.getBoolean();
		}
		else if(_propInfo.matches("AllowWeakDHKeys")){
			if (_propInfo.isGet())
				return "" + allowWeakDh; 
			else 
				allowWeakDh = _propInfo.getBoolean();
		}
		else if(_propInfo.matches("ReuseSSLSession")){
			if (_propInfo.isGet())
				return "" + reuseSession; 
			else 
				reuseSession = _propInfo.getBoolean();
		}
		else if(_propInfo.matches("SSLIncludeCertChain")){
			if (_propInfo.isGet())
				return "" + sendCertChain; 
			else 
				sendCertChain = _propInfo.getBoolean();
		}
		else if(_propInfo.matches("LogSSLPackets")){
			if (_propInfo.isGet())
				return "" + logPackets; 
			else 
				logPackets = _propInfo.getBoolean();
		}
		else if(_propInfo.matches("DebugEnabled")){
			if (_propInfo.isGet())
				return "" + debugEnabled; 
			else 
				debugEnabled = _propInfo.getBoolean();
		}
		else if(_propInfo.matches("EnableRenegotiation")){
			if (_propInfo.isGet())
				return "" + renegotiation; 
			else	
				renegotiation = _propInfo.getBoolean();
		}
		else if(_propInfo.matches("PreferredDHGroupBits")){
			if (_propInfo.isGet())
				return "" + dhGroupBits; 
			else 
				dhGroupBits = _propInfo.getInt();
		}
		else if(_propInfo.matches("SSLSecurityFlags")){
			if (_propInfo.isGet())
				return "" + securityFlags; 
			else 
				securityFlags = _propInfo.getInt();
		}
		else if(_propInfo.matches("ALPNExtension")){
			if (_propInfo.isGet())
				return alpnExtension; 
			else 
				alpnExtension = _propInfo.getString();
		}
		else if(_propInfo.matches("RecvALPNExtension") && _propInfo.isGet()){
			// Before startSsl there is no filter and nothing has been negotiated, so an empty
			// string is returned.
			if (filter != null){
				return filter.getNegotiatedAlpn();
			}
			return "";
		}
		else if(_propInfo.matches("CACertFilePaths")){
			if (_propInfo.isGet())
				return caCertFilePaths;
			else 
				caCertFilePaths = _propInfo.getString();
		}
		else if(_propInfo.matches("SSLServerCACerts")){
			if (_propInfo.isGet())
				return serverCaCerts;
			else 
				serverCaCerts = _propInfo.getString();
		}
		else if(_propInfo.matches("SSLCACerts")){
			if (_propInfo.isGet())
				return sslCaCerts;
			else 
				sslCaCerts = _propInfo.getString();
		}
		else if(_propInfo.matches("HostName")){
			if (_propInfo.isGet())
				return hostName;
			else 
				hostName = _propInfo.getString();
		}
		else if(_propInfo.matches("CheckTrustedAuthType") && _propInfo.isGet()){
			if (filter != null){
				// Reports the negotiated key exchange from the filter's session info, or an empty
				// string when that entry is absent or no filter exists.
				Hashtable data = filter.getSessionInfo();
				if (data.containsKey("SSLNegotiatedKeyExchange"))
					return (String)MapUtils.get(data, "SSLNegotiatedKeyExchange");
			}
			return "";
		}
		else
			return super.handleProperty(_propInfo);
		
		return "";
	}
	
	private void ensureStarted(){
		if (filter == null)
			throw new ComponentException("SSLPortFilter is not Initialized. Please call StartSSL first.");
	}
	
	private void applySettings(){
		// clientMode and securityFlags only take effect here, when the filter is first built;
		// changing them afterwards does not rebuild it.
		if (filter == null)
		{
			filter = new SslPortFilter(clientMode, securityFlags);
			filter.setCallback(this);
		}
		
		// Every other setting is applied again on each call, so a second startSsl pushes updated
		// values to the existing filter.
		filter.setVerifyPeer(verifyPeer);
		filter.setCipherSuites(cipherSuites);
		filter.setSignatureAlgorithms(signatureAlgorithms);
		filter.setEcGroups(ecGroups);
		filter.setKeyExchangeGroups(keyExchangeGroups);
		filter.setSignatureSchemes(signatureSchemes);
		filter.setSupportedGroups(supportedGroups);
		filter.setMaxRecordSize(maxRecordSize);
		filter.setTrustStore(trustStore);
		filter.setAllowPlatformAes(platformAes);
		filter.setAllowWeakDhKeys(allowWeakDh);
		filter.setReuseSession(reuseSession);
		filter.setIncludeCertChain(sendCertChain);
		filter.setLogPackets(logPackets);
		filter.setDebugEnabled(debugEnabled);
		filter.setRenegotiationEnabled(renegotiation);
		filter.setPreferredDhGroupBits(dhGroupBits);
		filter.setAlpnExtension(alpnExtension);
		filter.setCaCertFilePaths(caCertFilePaths);
		filter.setServerCaCerts(serverCaCerts);
		filter.setSessionCache(sessionCache);
		filter.setCaCerts(sslCaCerts);
		filter.setHostName(hostName);
	}
	
	@Override
	public void onError(int _errCode, String _errMsg) {
		if (listener != null)
			listener.onError(_errCode, _errMsg);
	}

	public void onAppData(byte[] _data, int _dataOffset, int _dataLen){
		if (listener != null)
			listener.onAppData(_data, _dataOffset, _dataLen);
	}
	
	public void onDecryptedData(byte[] _data, int _dataOffset, int _dataLen){
		if (listener != null)
			listener.onDecryptedData(_data, _dataOffset, _dataLen);
	}
	
	public void onHandshakeStart(){
		// handshaking stays true between the filter's start and finish notifications.
		handshaking = true;
		if (listener != null)
			listener.onHandshakeStart();
	}
	
	public void onHandshakeDone(){
		handshaking = false;
		if (listener != null)
			listener.onHandshakeDone();
	}
	
	@Override
	public void onCertificate(byte[] hostRootCertHash, String strongestSupportedProtocol, String peerIP, String certValidInfo, boolean[] bKeepConnection)
    {
		if (listener != null){
			// The certificate event depends on role: a client reports the server's certificate,
			// and a server reports the client's.
			if (clientMode)
				listener.onServerCertificate(hostRootCertHash, strongestSupportedProtocol, peerIP, certValidInfo, bKeepConnection);
			else
				listener.onClientCertificate(hostRootCertHash, strongestSupportedProtocol, peerIP, certValidInfo, bKeepConnection);
		}	
	}
	
	@Override
	public void onAdditionalSans(String additionalSANs){
		if (listener != null)
			listener.onAdditionalSans(additionalSANs);
	}
	
	/**
	 * Returning the full length tells the filter all bytes were taken, whether or not a listener
	 * received them.
	 */
	@Override
	public int handleAppData(byte[] _data, int _dataOffset, int _dataLen) throws ComponentException{
		onAppData(_data, _dataOffset, _dataLen);
		return _dataLen;
	}
	
	@Override
	public void handleDecryptedData(byte[] _data, int _dataOffset, int _dataLen, int _timeoutMilliSecs, int _iStartTimerLevel)
			throws ComponentException {
		onDecryptedData(_data, _dataOffset, _dataLen);
	}
	
	@Override
	public void handleRawData(byte[] _data){
		
	}
	
	/**
	 * Errors from the filter reach the listener as a code and a message.
	 */
	@Override
	public void handleError(ComponentException _err){
		onError(_err.getCode(), _err.getMessage());
	}
	
	@Override
	public void handshakeStarted(){
		onHandshakeStart();
	}
	
	@Override
	public void handshakeFinished(boolean _bDone){
		onHandshakeDone();
	}
	
	@Override
	public void disconnected(){
		// Disconnect handling is left to the base component.
		handleDisconnect();
	}
	
}
