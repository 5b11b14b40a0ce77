/*
 * Holds per-connector settings (settings key, endpoint, client state, provider log and HTTP
 * transport) and produces configured service calls from them. The constructor reads settings
 * stored under the provider URL, falling back to DefaultSettings, and writes several results into
 * static fields shared by all instances. newCall builds a ServiceCall, copies in details of the
 * current request plus proxy and SSL settings, and wraps the call in a ServiceCallConfig.
 * applyInputs loads a map of inputs into a call. Static tables hold global properties and handler
 * registrations. close releases the client state.
 */
package SolreLor;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ServiceConnector {

	/**
	 * Static, so each constructor overwrites it and the last connector built decides the value for
	 * all.
	 */
	public static boolean useNativeJavaCaller = false;
	public static String firstGlobalSetting = "";
	public static String secondGlobalSetting = "";
	public static String thirdGlobalSetting = "";
	public static String fourthGlobalSetting = "";
	public static String fifthGlobalSetting = "";
	public static String sixthGlobalSetting = "";
	public static String seventhGlobalSetting = "";
	public static String eighthGlobalSetting = "";
	public static String ninthGlobalSetting = "";
	/**
	 * Changed only when the setting is present; the constructor assigns it through the instance,
	 * but the value is shared by all connectors.
	 */
	public static boolean parseQueryStringForPost = true;

	private static Set knownKeys = null;
	private File[] tempFiles = null;

	public static String platform = "Java";
	public static String activityEventName = "activity";

	private String settingsKey = null;
	private String endpoint = null;
	private ProviderLog serviceContext = null;
	private ClientState clientState = null;
	/**
	 * Each call receives this value as its sno; the constructor's sno argument becomes endpoint
	 * instead.
	 */
	private String defaultSno = "INVALID_UNDEFINED_SNO";
	private int counter = 0;
	private Transport transport = null;

	private static Hashtable globalProperties = new Hashtable();
	private static Vector registeredHandlers = new Vector();
	private static Vector handlerCdeArrays = new Vector();
	private static Vector cdeSlots = new Vector();

	public ServiceConnector(String providerUrl, String sno) throws OAuthException {
		// A null provider URL becomes "", so settings are read under an empty key.
		if (providerUrl == null) {
			this.settingsKey = "";
		} else {
			this.settingsKey = providerUrl;
		}

		this.endpoint = sno;

		// Order matters: the client state needs this connector, the log needs the client state,
		// and the transport needs the endpoint and the log.
		SettingsReader reader = new SettingsReader(settingsKey);
		clientState = new ClientState(this);
		serviceContext = new ProviderLog(clientState);
		transport = new HttpTransport(endpoint, serviceContext);

		// The reader's value wins over DefaultSettings. Anything but "true" (any case) turns the
		// native caller off.
		useNativeJavaCaller = "true".equalsIgnoreCase(OAuthUtils.coalesce(reader.get("use_native_java_caller"), DefaultSettings.get("use_native_java_caller")));
		String temp = OAuthUtils.coalesce(reader.get("platform"), DefaultSettings.get("platform"));

		if (temp != null) {
			// google_app_engine turns the native caller on whatever use_native_java_caller said.
			if (temp.equalsIgnoreCase("google_app_engine")) {
				useNativeJavaCaller = true;
			}

			platform = temp;
		}

		temp = OAuthUtils.coalesce(reader.get("use_managed_security_api"), DefaultSettings.get("use_managed_security_api"));

		if (!OAuthUtils.isNullOrEmpty(temp)) {
			// The setting is passed as a config string and read back; a false result switches the
			// security object to mode 1.
			ManagedSecurity security = new ManagedSecurity();
			security.config("UseManagedSecurityAPI=" + temp);
			
			if (!OAuthUtils.toBoolean(security.config("UseManagedSecurityAPI"), false)) {
				security.setMode(1);
			}
		}

		temp = OAuthUtils.coalesce(reader.get("parse_querystring_for_post_request"), DefaultSettings.get("parse_querystring_for_post_request"));
		
		if (!OAuthUtils.isNullOrEmpty(temp)) {
			this.parseQueryStringForPost = OAuthUtils.parseBoolean(temp, true);
		}
	}

	public Transport getTransport() {
		return transport;
	}

	public String getSettingsKey() {
		return settingsKey;
	}

	public ProviderLog getServiceContext() {
		return serviceContext;
	}

	public ClientState getClientState() {
		return clientState;
	}

	public OAuthConfig newCall(DataStore store, OutputStream stream, OutputStream errStream, ServiceHandler serviceHandler, int callType) {
		ServiceCall call = new ServiceCall(this, store, stream, errStream, serviceHandler, callType);

		RequestContext context = RequestContextHolder.current();
		// Request-derived values are skipped when there is no current request or when callType is
		// 8.
		if (context != null && context.getRequest() != null && callType != 8) {
			addMetaLinks(call);
			String httpMethod = context.getRequest().getMethod().toLowerCase();
			String xhttpMethod = context.getRequest().getHeader("X-HTTP-Method");

			// A POST carrying X-HTTP-Method records that header as the method. For example, POST
			// with "MERGE" stores "merge".
			if (httpMethod.equalsIgnoreCase("post") && xhttpMethod != null) {
				call.getDefaultItem().setValue("data:httpmethod", xhttpMethod.toLowerCase());
			} else {
				call.getDefaultItem().setValue("data:httpmethod", httpMethod.toLowerCase());
			}

			String userAgent = context.getRequest().getHeader("User-Agent");

			if (userAgent != null) {
				call.getDefaultItem().setValue("data:useragent", userAgent.toLowerCase());
			}
		}

		call.settings.endpoint = endpoint;
		OAuthConfig config = null;
		SettingsReader reader = new SettingsReader(settingsKey);

		String keyValue = null;

		// Each proxy setting overrides only when present under this connector's key; there is no
		// DefaultSettings fallback here.
		if ((keyValue = reader.get("proxy_server")) != null) {
			call.settings.proxyServer = keyValue;
		}

		if ((keyValue = reader.get("proxy_port")) != null) {
			call.settings.proxyPort = keyValue;
		}

		if ((keyValue = reader.get("proxy_user")) != null) {
			call.settings.proxyUser = keyValue;
		}

		if ((keyValue = reader.get("proxy_password")) != null) {
			call.settings.proxyPassword = keyValue;
		}

		if ((keyValue = reader.get("proxy_ssl")) != null) {
			call.settings.proxySsl = keyValue;
		}

		if ((keyValue = reader.get("proxy_authscheme")) != null) {
			call.settings.proxyAuthScheme = keyValue;
		}

		if ((keyValue = reader.get("proxy_auto")) != null) {
			call.settings.proxyAuto = keyValue;
		}

		if ((keyValue = reader.get("ssl_enabled_protocols")) != null) {
			// The raw setting is parsed by ServiceUtils.parseProtocols before being stored.
			call.settings.sslEnabledProtocols = ServiceUtils.parseProtocols(keyValue);
		}

		call.settings.settingsKey = this.settingsKey;
		call.settings.sno = this.defaultSno;

		config = new ServiceCallConfig(call);

		return config;
	}

	private static void addMetaLinks(ServiceCall call) {
		// serviceUrl comes from the call's service name, and rss:link is the base URL plus
		// "?@html".
		String clientCloudSnoUrl = ServiceUtils.buildServiceUrl(call.getServiceName());
		call.getItem("_meta").setValue("rss:link", ServiceUtils.getBaseUrl() + "?@html");
		call.settings.serviceUrl = clientCloudSnoUrl;
	}

	public static void applyInputs(ServiceCall call, Map inputs) throws OAuthException {
		DataItem input = call.getItem("_input");
		input.selectAttributes("*");

		if (inputs != null) {
			Enumeration e = Collections.enumeration(inputs.keySet());

			while (e.hasMoreElements()) {
				String key = (String) e.nextElement();
				Object value = MapUtils.getValue(inputs, key);

				// Keys without a prefix are normalized; prefixed keys are used as given.
				if (ServiceUtils.getPrefix(key) == null) {
					key = OAuthUtils.normalizeKey(key);
				}

				if (value instanceof String) {
					input.addValue(key, (String) value);
				} else if (value instanceof List) {
					Iterator v = ((List) value).iterator();
					while (v.hasNext()) {
						String value_iter = (String) v.next();
						input.addValue(key + "#", value_iter);
					}

				} else if (value instanceof InputStream) {
					// Streams are registered under "stream:" plus the key, and values of other
					// types are ignored.
					InputStream stream = (InputStream) value;
					call.setInputStream("stream:" + key, stream);
				} else if (value instanceof OutputStream) {
					OutputStream stream = (OutputStream) value;

					call.setOutputStream("stream:" + key, stream);
				}
			}
		}

		// Initialization runs only after every input is loaded.
		call.initialize();

		addMetaLinks(call);
	}

	public void close() {
		if (clientState != null) {
			clientState.release();
		}

		// After close, getClientState and getServiceContext return null.
		clientState = null;
		serviceContext = null;
	}

	@Override
	public void finalize() throws Throwable {
		close();
		super.finalize();
	}

	public static Hashtable getGlobalProperties() {
		return globalProperties;
	}

	/**
	 * Matches by exact class and returns the last matching index, or -1 when none matches.
	 */
	public static int indexOfHandler(CallHandler handler) {
		int result = -1;

		for (int i = 0; i < registeredHandlers.size(); i++) {
			CallHandler item = (CallHandler) registeredHandlers.get(i);

			if (handler.getClass() == item.getClass()) {
				result = i;
			}
		}

		return result;
	}

	/**
	 * Index -1 gives null, and a stored null gives an empty array. An index past the end makes
	 * Vector.get throw ArrayIndexOutOfBoundsException.
	 */
	public static HandlerBinding[] getHandlerCdeArray(int handlerIndex) {
		HandlerBinding[] result = null;
		
		if (handlerIndex != -1) {
			result = (HandlerBinding[]) handlerCdeArrays.get(handlerIndex);
			if (result == null) {
				result = new HandlerBinding[0];
			}
		}
		
		return result;
	}

	public static void setCdeSlot(HandlerBinding binding, int handlerIndex) {
		// Growing the vector pads it with nulls so the index is valid. For example, size 2 and
		// index 4 give size 5 with slots 2 and 3 null.
		if (handlerIndex >= cdeSlots.size())
			cdeSlots.setSize(handlerIndex + 1);
		cdeSlots.set(handlerIndex, binding);
	}
	
}
