package SolreLor;

/**
 * The configuration of a service call: the call's connection settings as properties (proxy_server,
 * proxy_port, ...; the names the HTTP settings use), and the call itself as the object "call".
 */
class ServiceCallConfig extends OAuthConfig {
	public ServiceCallConfig(ServiceCall call) {
		ServiceCall.Settings s = call.settings;
		put("endpoint", s.endpoint);
		put("settingskey", s.settingsKey);
		put("sno", s.sno);
		put("serviceurl", s.serviceUrl);
		put("proxy_server", s.proxyServer);
		put("proxy_port", s.proxyPort);
		put("proxy_user", s.proxyUser);
		put("proxy_password", s.proxyPassword);
		put("proxy_ssltype", s.proxySsl);
		put("proxy_authscheme", s.proxyAuthScheme);
		put("proxy_auto", s.proxyAuto);
		if (s.sslEnabledProtocols != null)
			put("ssl_enabled_protocols", OAuthUtils.join(",", s.sslEnabledProtocols));
		setObject("call", call);
	}

	private void put(String name, String value) {
		if (value != null)
			setProperty(name, value);
	}
}
