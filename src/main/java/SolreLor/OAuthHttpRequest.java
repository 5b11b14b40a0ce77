/*
 * Holds a connection's HTTP settings and sends one request at a time through java.net.http.
 * Setters and the ConfigStore constructor fill fields. execute starts from the stored headers and
 * adds Content-Type, User-Agent, Cookie, Basic Authorization and Proxy-Authorization. It keeps a
 * masked text copy of the request, sends it through a cached HttpClient and stores the decoded
 * response body. client() rebuilds that HttpClient only when a proxy, firewall, timeout, version
 * or certificate setting it depends on has changed. Logging goes to a set Logger, or to one
 * created on first use from logFile and verbosity.
 */
package SolreLor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The driver's HTTP client (over java.net.http): the connection's HTTP settings (proxy, timeout, headers,
 * cookies, credentials, logging, a TUNNEL firewall, the accepted server certificate) and one request at a time,
 * whose status, body and headers it keeps. The other SSL, firewall, Kerberos, retry and test-file settings are
 * held for the layers that read them.
 */
public class OAuthHttpRequest {
	/**
	 * Written in place of header values and masked field values in the logged request and response
	 * text.
	 */
	private static final String MASK = "********";

	private String url;
	private String contentType;
	/**
	 * Seconds, used both as the client's connect timeout and as each request's timeout when above
	 * 0.
	 */
	private int timeout = 60;
	private boolean keepAlive = true;
	/**
	 * Each entry is a {name, value} pair; addHeader appends without checking, so a name may occur
	 * more than once.
	 */
	private final List<String[]> headers = new ArrayList<String[]>();
	/**
	 * Cookies already joined as name=value pairs separated by "; ", sent as a single Cookie
	 * header.
	 */
	private final StringBuilder cookies = new StringBuilder();
	private final Vector<NameValuePair> parameters = new Vector<NameValuePair>();
	private String userAgent;
	private String charset;
	private String httpVersion;
	private String user;
	private String password;
	private String authScheme;
	private Object context;
	private Object session;
	private Object handler;

	private String proxyServer;
	private int proxyPort;
	private String proxyUser;
	private String proxyPassword;
	private String proxyAutoDetect;
	private String proxySslType;
	private String proxyAuthScheme;
	private String proxyExceptions;
	private String firewallServer;
	private int firewallPort;
	private String firewallUser;
	private String firewallPassword;
	private String firewallType;

	private String sslServerCert;
	private String sslClientCert;
	private String sslClientCertPassword;
	private String sslClientCertSubject;
	private String sslClientCertType;
	private int inBufferSize;
	private String localHost;
	private int[] retryStatusCodes;
	private int[] keyNotFoundStatusCodes;
	private String[] platformErrors;
	private boolean retryOnCommonError;
	private boolean sensitiveAttributeEncoding;
	private boolean sensitivePostDataEncoding;
	private String testFile;
	private boolean testFileByteData;
	private Object testFileGenerator;
	private boolean useNtlmV1;
	private String kerberosSpn;
	private String kerberosRealm;
	private String kerberosKdc;
	private String kerberosServiceRealm;
	private String kerberosServiceKdc;
	private String kerberosToken;
	private String kerberosTicketCache;
	private String kerberosKeytabFile;
	private String kerberosEncryptionTypes;
	private boolean kerberosUseTcp;
	private final ConfigStore config = new ConfigStore();

	private Logger logger;
	private String logFile;
	private String verbosity;
	private boolean hideRequest;
	private boolean hideResponse;
	private final List<String> hiddenHeaders = new ArrayList<String>();
	private final List<String> sensitiveParams = new ArrayList<String>();
	private final List<String> maskedRequestFields = new ArrayList<String>();
	private final List<String> maskedResponseFields = new ArrayList<String>();
	private boolean maskRequest;
	private boolean maskResponse;

	/**
	 * The cached client and the settings key it was built with; client() compares the key to
	 * decide whether to rebuild.
	 */
	private HttpClient client;
	private String clientKey;
	/**
	 * Request text with the authorization, hidden header and masked field values replaced, kept
	 * for getLastRequest and the log.
	 */
	private String lastRequest;
	private String responseBody;

	public OAuthHttpRequest() {
	}

	/** A request with the HTTP settings of a component (timeout, proxy*, user, password, useragent). */
	public OAuthHttpRequest(ConfigStore settings, Logger logger) {
		this.logger = logger;
		if (settings == null) return;
		// The current value, 60, is passed to toInt as the fallback.
		timeout = OAuthUtils.toInt(settings.get("timeout"), timeout);
		proxyServer = settings.get("proxyserver");
		proxyPort = OAuthUtils.toInt(settings.get("proxyport"), 0);
		proxyUser = settings.get("proxyuser");
		proxyPassword = settings.get("proxypassword");
		proxyAutoDetect = settings.get("proxyautodetect");
		user = settings.get("user");
		password = settings.get("password");
		userAgent = settings.get("useragent");
		logFile = settings.get("logfile");
		verbosity = settings.get("verbosity");
	}

	/**
	 * Sends one request and returns its status; an HTTP error status is returned, not thrown.
	 * A null body sends none, or the parameters as a form when there are any.
	 */
	public int execute(String method, String url, String body, String contentType) throws OAuthException {
		// Upper-cased once so the request line, the log and HttpRequest.method all get the same
		// form, e.g. "post" becomes "POST".
		String m = method.toUpperCase();
		// Cleared first so a failed send does not leave an earlier response body behind.
		responseBody = null;
		// Parameters become a URL-encoded form only when no body is given, e.g. a=1 and b=2 give
		// "a=1&b=2", and the form content type replaces the one passed in.
		if (body == null && !parameters.isEmpty()) {
			StringBuilder form = new StringBuilder();
			for (NameValuePair p : parameters) {
				form.append(form.length() > 0 ? "&" : "").append(OAuthUtils.urlEncode(p.getName())).append('=').append(OAuthUtils.urlEncode(p.getValue()));
			}
			body = form.toString();
			contentType = "application/x-www-form-urlencoded";
		}
		// A copy, so the headers derived below go out with this request only and are never stored
		// in headers.
		List<String[]> sent = new ArrayList<String[]>(headers);
		// Content-Type is added only when there is a body, so a bodiless request sends none even
		// when contentType is given.
		if (body != null && !OAuthUtils.isNullOrEmpty(contentType)) sent.add(new String[] { "Content-Type", contentType });
		if (!OAuthUtils.isNullOrEmpty(userAgent)) sent.add(new String[] { "User-Agent", userAgent });
		if (cookies.length() > 0) sent.add(new String[] { "Cookie", cookies.toString() });
		// Basic credentials are added only when no Authorization header was set explicitly and the
		// scheme is empty or basic; a null password is sent as empty, e.g. user "u" is encoded as
		// the Base64 of "u:".
		if (findHeader("Authorization") < 0 && !OAuthUtils.isNullOrEmpty(user) && (OAuthUtils.isNullOrEmpty(authScheme) || authScheme.equalsIgnoreCase("basic"))) {
			sent.add(new String[] { "Authorization", "Basic " + Base64.getEncoder().encodeToString(OAuthUtils.toBytes(user + ":" + OAuthUtils.coalesce(password, ""))) });
		}
		// With a TUNNEL firewall its credentials replace the proxy's and are always sent as Basic,
		// whatever proxyAuthScheme says.
		String via = tunnel() ? firewallUser : proxyUser;
		if (!OAuthUtils.isNullOrEmpty(via) && (tunnel() || OAuthUtils.isNullOrEmpty(proxyAuthScheme) || proxyAuthScheme.equalsIgnoreCase("basic"))) {
			sent.add(new String[] { "Proxy-Authorization", "Basic " + Base64.getEncoder().encodeToString(OAuthUtils.toBytes(via + ":" + OAuthUtils.coalesce(tunnel() ? firewallPassword : proxyPassword, ""))) });
		}
		// The logged form: request line, each header with Authorization, Proxy-Authorization and
		// hidden header values masked, a blank line, then the body with sensitive parameters
		// masked, plus the request fields when maskRequest is set.
		StringBuilder text = new StringBuilder(m).append(' ').append(url).append("\r\n");
		for (String[] h : sent) {
			boolean hidden = h[0].matches("(?i)(proxy-)?authorization") || OAuthUtils.contains(hiddenHeaders.toArray(new String[0]), h[0]);
			text.append(h[0]).append(": ").append(hidden ? MASK : h[1]).append("\r\n");
		}
		lastRequest = text.append("\r\n").append(body == null ? "" : mask(body, maskRequest ? maskedRequestFields : null)).toString();
		// Level 2 logs only the request line; level 3 adds the full masked request unless
		// hideRequest is set.
		log(2, "HTTP " + m + " " + url);
		if (!hideRequest) log(3, "HTTP request: " + lastRequest);
		int status;
		try {
			HttpRequest.Builder rb = HttpRequest.newBuilder(URI.create(url));
			// A timeout of 0 or less sets no request timeout, so the send waits without limit.
			if (timeout > 0) rb.timeout(Duration.ofSeconds(timeout));
			// The body is encoded with the charset setting, or UTF-8 when it is unset or unknown.
			rb.method(m, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body, charsetOf(charset)));
			for (String[] h : sent) rb.header(h[0], h[1]);
			// The body is read whole as bytes so it can be decoded once the Content-Type header is
			// known.
			HttpResponse<byte[]> response = client().send(rb.build(), HttpResponse.BodyHandlers.ofByteArray());
			status = response.statusCode();
			String type = response.headers().firstValue("Content-Type").orElse("");
			int cs = type.toLowerCase().indexOf("charset=");
			// The charset setting wins; otherwise the charset= parameter of Content-Type is used,
			// e.g. "text/html; charset="ISO-8859-1"; x=y" yields ISO-8859-1 after the quotes are
			// dropped and the rest after ';' is cut, and no parameter yields UTF-8.
			responseBody = new String(response.body(), charsetOf(charset != null ? charset : cs < 0 ? null : type.substring(cs + 8).replace("\"", "").split(";")[0].trim()));
		} catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
			// Transport, TLS setup and malformed URL failures are logged at level 1 and wrapped
			// with an empty code; an error status does not reach here.
			String why = e.getMessage() != null ? e.getMessage() : e.toString();
			log(1, "HTTP " + m + " " + url + " failed: " + why);
			throw new OAuthException("", OAuthUtils.format("Unable to send the request {0} {1}: {2}", m, url, why), e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers further up can still see the interruption.
			Thread.currentThread().interrupt();
			throw new OAuthException("", "The HTTP request was interrupted.", e);
		}
		log(2, "HTTP status " + status);
		// Masked with the sensitive parameters, plus the response fields when maskResponse is set.
		if (!hideResponse) log(3, "HTTP response: " + mask(responseBody, maskResponse ? maskedResponseFields : null));
		return status;
	}

	public String getResponseBody() {
		return responseBody;
	}

	/** The last request as text, with credentials masked. */
	public String getLastRequest() {
		return lastRequest;
	}

	private HttpClient client() throws GeneralSecurityException, IOException {
		// Every setting that shapes the client is joined into one key; changing any of them, e.g.
		// the proxy port, forces a new client on the next call, while the other setters reuse the
		// cached one.
		String key = proxyServer + "|" + proxyPort + "|" + proxyUser + "|" + proxyAutoDetect + "|" + timeout + "|" + httpVersion + "|" + proxyExceptions + "|" + firewallType + "|" + firewallServer + "|" + firewallPort + "|" + sslServerCert;
		if (client == null || !key.equals(clientKey)) {
			// Redirects are followed except from https to http (Redirect.NORMAL); HTTP/2 is
			// requested only when httpVersion starts with "2".
			HttpClient.Builder b = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL)
					.version(OAuthUtils.startsWith(httpVersion, "2", false) ? HttpClient.Version.HTTP_2 : HttpClient.Version.HTTP_1_1);
			if (timeout > 0) b.connectTimeout(Duration.ofSeconds(timeout));
			boolean tunnel = tunnel();
			// A fixed proxy is used for a tunnel, or for a proxy server when auto-detect is off; a
			// port of 0 or less means 80.
			if (tunnel || !OAuthUtils.isNullOrEmpty(proxyServer) && !OAuthUtils.toBoolean(proxyAutoDetect, false)) {
				Proxy proxy = new Proxy(Proxy.Type.HTTP, tunnel ? new InetSocketAddress(firewallServer, firewallPort > 0 ? firewallPort : 80) : new InetSocketAddress(proxyServer, proxyPort > 0 ? proxyPort : 80));
				// Hosts listed in proxyExceptions, separated by ';', bypass the proxy; a tunnel
				// has no exceptions.
				String[] direct = tunnel ? new String[0] : OAuthUtils.splitByChar(proxyExceptions, true, ';');
				b.proxy(new ProxySelector() {
					@Override
					public List<Proxy> select(URI uri) {
						// The request's host is looked up in the exception list, e.g. exceptions
						// "a.com;b.com" send requests to b.com directly.
						return List.of(OAuthUtils.contains(direct, uri.getHost()) ? Proxy.NO_PROXY : proxy);
					}

					@Override
					public void connectFailed(URI uri, SocketAddress address, IOException e) {
					}
				});
			} else if (OAuthUtils.toBoolean(proxyAutoDetect, false)) {
				// With auto-detect the platform's default selector chooses per request, and
				// proxyServer is not used.
				b.proxy(ProxySelector.getDefault());
			}
			// Trust is then anchored only in the given certificates, not in the platform's default
			// store.
			if (!OAuthUtils.isNullOrEmpty(sslServerCert)) b.sslContext(trusting(sslServerCert));
			client = b.build();
			clientKey = key;
		}
		return client;
	}

	/** Whether requests go through a TUNNEL firewall, an HTTP proxy (CONNECT for https); java.net.http has no SOCKS4/SOCKS5. */
	private boolean tunnel() {
		return "TUNNEL".equalsIgnoreCase(firewallType) && !OAuthUtils.isNullOrEmpty(firewallServer);
	}

	/** A TLS context that accepts the server certificates given (PEM text, or a file of PEM or DER). */
	private static SSLContext trusting(String cert) throws GeneralSecurityException, IOException {
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		store.load(null, null);
		// A value naming an existing file is read from that file; any other value is taken as the
		// PEM text itself.
		byte[] data = new File(cert).isFile() ? Files.readAllBytes(new File(cert).toPath()) : cert.getBytes(StandardCharsets.US_ASCII);
		// Each certificate gets an alias from the store's current size, cert0, cert1 and so on, so
		// every certificate of a chain is added.
		for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(new ByteArrayInputStream(data))) store.setCertificateEntry("cert" + store.size(), c);
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		return context;
	}

	private static Charset charsetOf(String name) {
		try {
			// Unknown or illegal names fall back to UTF-8 instead of failing the request.
			return OAuthUtils.isNullOrEmpty(name) ? StandardCharsets.UTF_8 : Charset.forName(name);
		} catch (Exception e) {
			return StandardCharsets.UTF_8;
		}
	}

	/** Masks the values of the sensitive parameters and of the given fields, in a form or in JSON. */
	private String mask(String text, List<String> fields) {
		// A null body logs as an empty string.
		if (text == null) return "";
		List<String> names = new ArrayList<String>(sensitiveParams);
		if (fields != null) names.addAll(fields);
		for (String name : names) {
			if (OAuthUtils.isNullOrEmpty(name)) continue;
			String q = Pattern.quote(name);
			// Form case: a name=value pair at the start or after '&', e.g. "a=1&token=xyz" becomes
			// "a=1&token=********"; the name is quoted so it matches literally, ignoring case.
			text = Pattern.compile("(^|&)(" + q + ")=[^&]*", Pattern.CASE_INSENSITIVE).matcher(text).replaceAll("$1$2=" + MASK);
			// JSON case: a quoted string value after "name":, escaped quotes included, is replaced
			// while the key stays; only string values are matched.
			text = Pattern.compile("(\"" + q + "\"\\s*:\\s*)\"(?:[^\"\\\\]|\\\\.)*\"", Pattern.CASE_INSENSITIVE).matcher(text).replaceAll("$1\"" + MASK + "\"");
		}
		return text;
	}

	private void log(int level, String message) {
		// Created from logFile, with verbosity defaulting to 1, the first time anything is logged
		// when no logger was set.
		if (logger == null && !OAuthUtils.isNullOrEmpty(logFile)) logger = new Logger(logFile, OAuthUtils.toInt(verbosity, 1));
		if (logger != null && logger.isEnabled(level)) logger.log(level, "HTTP", message);
	}

	private int findHeader(String name) {
		for (int i = 0; i < headers.size(); i++) {
			// Searches only the explicitly set headers, ignoring case; headers derived in execute
			// are not seen.
			if (headers.get(i)[0].equalsIgnoreCase(name)) return i;
		}
		return -1;
	}

	//--- headers, body and credentials ---

	public void addHeader(String name, String value) {
		headers.add(new String[] { name, value });
	}

	/** Replaces the header's value; an empty value removes it. */
	public void setHeader(String name, String value) {
		// Removes every header of that name, not only the first, before adding the new value.
		for (int i; (i = findHeader(name)) >= 0;) headers.remove(i);
		if (!OAuthUtils.isNullOrEmpty(value)) addHeader(name, value);
	}

	public void setAuthorization(String value) {
		setHeader("Authorization", value);
	}

	public void addCookie(String name, String value) {
		// Names and values are appended as given, without encoding.
		cookies.append(cookies.length() > 0 ? "; " : "").append(name).append('=').append(value);
	}

	/** Form fields sent when a request has no body. */
	public Vector<NameValuePair> getParameters() {
		return parameters;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public int getTimeout() {
		return timeout;
	}

	/** Seconds; 0 waits without limit. */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setHttpVersion(String httpVersion) {
		this.httpVersion = httpVersion;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthScheme() {
		return authScheme;
	}

	public void setAuthScheme(String authScheme) {
		this.authScheme = authScheme;
	}

	public void setContext(Object context) {
		this.context = context;
	}

	public void setSession(Object session) {
		this.session = session;
	}

	public void setHandler(Object handler) {
		this.handler = handler;
	}

	//--- proxy and firewall ---

	public void setProxyServer(String proxyServer) {
		this.proxyServer = proxyServer;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public void setProxyUser(String proxyUser) {
		this.proxyUser = proxyUser;
	}

	public void setProxyPassword(String proxyPassword) {
		this.proxyPassword = proxyPassword;
	}

	public void setProxyAutoDetect(String proxyAutoDetect) {
		this.proxyAutoDetect = proxyAutoDetect;
	}

	public void setProxySslType(String proxySslType) {
		this.proxySslType = proxySslType;
	}

	public void setProxyAuthScheme(String proxyAuthScheme) {
		this.proxyAuthScheme = proxyAuthScheme;
	}

	public void setProxyExceptions(String proxyExceptions) {
		this.proxyExceptions = proxyExceptions;
	}

	public void setFirewallServer(String firewallServer) {
		this.firewallServer = firewallServer;
	}

	public void setFirewallPort(int firewallPort) {
		this.firewallPort = firewallPort;
	}

	public void setFirewallUser(String firewallUser) {
		this.firewallUser = firewallUser;
	}

	public void setFirewallPassword(String firewallPassword) {
		this.firewallPassword = firewallPassword;
	}

	public void setFirewallType(String firewallType) {
		this.firewallType = firewallType;
	}

	//--- SSL, errors, test files, Kerberos, internal settings ---

	public void setSslServerCert(String sslServerCert) {
		this.sslServerCert = sslServerCert;
	}

	public void setSslClientCert(String sslClientCert) {
		this.sslClientCert = sslClientCert;
	}

	public void setSslClientCertPassword(String sslClientCertPassword) {
		this.sslClientCertPassword = sslClientCertPassword;
	}

	public void setSslClientCertSubject(String sslClientCertSubject) {
		this.sslClientCertSubject = sslClientCertSubject;
	}

	public void setSslClientCertType(String sslClientCertType) {
		this.sslClientCertType = sslClientCertType;
	}

	public void setInBufferSize(int inBufferSize) {
		this.inBufferSize = inBufferSize;
	}

	public void setLocalHost(String localHost) {
		this.localHost = localHost;
	}

	public void setRetryStatusCodes(int[] retryStatusCodes) {
		this.retryStatusCodes = retryStatusCodes;
	}

	public void setKeyNotFoundStatusCodes(int[] keyNotFoundStatusCodes) {
		this.keyNotFoundStatusCodes = keyNotFoundStatusCodes;
	}

	public void setPlatformErrors(String[] platformErrors) {
		this.platformErrors = platformErrors;
	}

	public void setRetryOnCommonError(boolean retryOnCommonError) {
		this.retryOnCommonError = retryOnCommonError;
	}

	public void setSensitiveAttributeEncoding(boolean sensitiveAttributeEncoding) {
		this.sensitiveAttributeEncoding = sensitiveAttributeEncoding;
	}

	public void setSensitivePostDataEncoding(boolean sensitivePostDataEncoding) {
		this.sensitivePostDataEncoding = sensitivePostDataEncoding;
	}

	public void setTestFile(String testFile) {
		this.testFile = testFile;
	}

	public boolean isTestFileByteData() {
		return testFileByteData;
	}

	public void setTestFileByteData(boolean testFileByteData) {
		this.testFileByteData = testFileByteData;
	}

	public void setTestFileGenerator(Object testFileGenerator) {
		this.testFileGenerator = testFileGenerator;
	}

	public void setUseNtlmV1(boolean useNtlmV1) {
		this.useNtlmV1 = useNtlmV1;
	}

	public void setKerberosSpn(String kerberosSpn) {
		this.kerberosSpn = kerberosSpn;
	}

	public void setKerberosRealm(String kerberosRealm) {
		this.kerberosRealm = kerberosRealm;
	}

	public void setKerberosKdc(String kerberosKdc) {
		this.kerberosKdc = kerberosKdc;
	}

	public void setKerberosServiceRealm(String kerberosServiceRealm) {
		this.kerberosServiceRealm = kerberosServiceRealm;
	}

	public void setKerberosServiceKdc(String kerberosServiceKdc) {
		this.kerberosServiceKdc = kerberosServiceKdc;
	}

	public void setKerberosToken(String kerberosToken) {
		this.kerberosToken = kerberosToken;
	}

	public void setKerberosTicketCache(String kerberosTicketCache) {
		this.kerberosTicketCache = kerberosTicketCache;
	}

	public void setKerberosKeytabFile(String kerberosKeytabFile) {
		this.kerberosKeytabFile = kerberosKeytabFile;
	}

	public void setKerberosEncryptionTypes(String kerberosEncryptionTypes) {
		this.kerberosEncryptionTypes = kerberosEncryptionTypes;
	}

	public void setKerberosUseTcp(boolean kerberosUseTcp) {
		this.kerberosUseTcp = kerberosUseTcp;
	}

	/** Adds an internal setting given as Name=Value (the value may be quoted). */
	public void addConfig(String setting) {
		int eq = setting.indexOf('=');
		// A setting with no '=' or with '=' first is ignored; a leading and a trailing quote are
		// each removed, e.g. Name = "a b" stores a b under Name.
		if (eq > 0) config.set(setting.substring(0, eq).trim(), setting.substring(eq + 1).trim().replaceAll("^\"|\"$", ""));
	}

	//--- logging ---

	public Logger getLogger() {
		// Null until set or until the first log call creates one from logFile.
		return logger;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public void setLogFile(String logFile) {
		this.logFile = logFile;
	}

	public void setVerbosity(String verbosity) {
		this.verbosity = verbosity;
	}

	public void setHideRequest(boolean hideRequest) {
		this.hideRequest = hideRequest;
	}

	public void setHideResponse(boolean hideResponse) {
		this.hideResponse = hideResponse;
	}

	/** Headers whose values the log masks (Authorization always is). */
	public List<String> getHiddenHeaders() {
		return hiddenHeaders;
	}

	/** Comma-separated names of parameters whose values the log masks. */
	public void setSensitiveParams(String names) {
		// Replaces the list rather than adding to it.
		sensitiveParams.clear();
		for (String n : OAuthUtils.splitList(names, true)) sensitiveParams.add(n);
	}

	public List<String> getMaskedRequestFields() {
		return maskedRequestFields;
	}

	public List<String> getMaskedResponseFields() {
		return maskedResponseFields;
	}

	public void setMaskRequest(boolean maskRequest) {
		this.maskRequest = maskRequest;
	}

	public void setMaskResponse(boolean maskResponse) {
		this.maskResponse = maskResponse;
	}
}
