/*
 * Tests the service connector's setup from per-service settings kept in a static global table, the
 * call configuration it builds for the current request, the mapping of inputs onto a call, and the
 * provider log's routing of entries to a listener and to the java.util.logging logger. The
 * constructor writes static fields (native caller flag, platform, managed-security mode), so each
 * test fills the global table before creating a connector, and restore resets all of that state
 * afterwards.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ServiceConnectorTest {

	/**
	 * Runs after every test because the connector and the request context leave process-wide state
	 * that would otherwise leak into the next test.
	 */
	@AfterEach
	void restore() {
		ServiceConnector.getGlobalProperties().clear();
		ServiceConnector.useNativeJavaCaller = false;
		ServiceConnector.platform = "Java";
		RequestContextHolder.set(null);
		new ManagedSecurity().setMode(0);
	}

	/**
	 * Expects an even number of strings, read as name, value pairs, and stores them as the
	 * settings for the given key.
	 */
	private static void settings(String key, String... nameValues) {
		Hashtable<String, String> s = new Hashtable<String, String>();
		for (int i = 0; i < nameValues.length; i += 2)
			s.put(nameValues[i], nameValues[i + 1]);
		ServiceConnector.getGlobalProperties().put(key, s);
	}

	@Test
	void readsSettingsAndBuildsCallConfig() throws Exception {
		// These settings turn on the native caller, set the platform, switch managed security off
		// (mode 1 below), set a proxy, and give a protocol list in loose casing and spacing.
		settings("svc", "platform", "google_app_engine", "use_managed_security_api", "false",
				"proxy_server", "proxy.local", "proxy_port", "3128", "ssl_enabled_protocols", "TLS1.2, tlsv1.3");
		ServiceConnector conn = new ServiceConnector("svc", "users");
		assertTrue(ServiceConnector.useNativeJavaCaller);
		assertEquals("google_app_engine", ServiceConnector.platform);
		assertEquals(1, ManagedSecurity.getMode());
		assertEquals("users", conn.getTransport().getEndpoint());

		// The current request is a POST that overrides its method through the X-HTTP-Method
		// header; the call stores that override lower-cased as "merge".
		RequestContextHolder.set(() -> new RequestContext.Request() {
			public String getMethod() {
				return "POST";
			}

			public String getHeader(String name) {
				return name.equals("X-HTTP-Method") ? "MERGE" : null;
			}

			public String getUrl() {
				return "http://host/svc/users.rsd?x=1";
			}
		});
		// The last argument supplies the script name, so the service URL swaps users.rsd for
		// groups.rsd and drops the query, and the protocol list is normalized to TLSv1.2,TLSv1.3
		// with no space.
		OAuthConfig config = conn.newCall(null, null, null, () -> "groups.rsd", 0);
		assertEquals("proxy.local", config.getProperty("proxy_server"));
		assertEquals("3128", config.getProperty("proxy_port"));
		assertNull(config.getProperty("proxy_user"));
		assertEquals("TLSv1.2,TLSv1.3", config.getProperty("ssl_enabled_protocols"));
		assertEquals("users", config.getProperty("endpoint"));
		assertEquals("http://host/svc/groups.rsd", config.getProperty("serviceurl"));
		ServiceCall call = (ServiceCall) config.getObject("call");
		assertEquals("merge", call.getDefaultItem().get("data:httpmethod"));
		// The _meta link is the request URL with its query replaced by ?@html.
		assertEquals("http://host/svc/users.rsd?@html", call.getItem("_meta").get("rss:link"));
	}

	@Test
	void aCdeSlotTakesAnyHandlerIndex() {
		assertDoesNotThrow(() -> ServiceConnector.setCdeSlot(new HandlerBinding(), 2));
	}

	@Test
	void defaultsApplyWithoutSettings() throws Exception {
		// With no settings for a null key, the static fields keep their defaults.
		new ServiceConnector(null, "users");
		assertFalse(ServiceConnector.useNativeJavaCaller);
		assertEquals("Java", ServiceConnector.platform);
		assertEquals(0, ManagedSecurity.getMode());
	}

	@Test
	void applyInputsFillsTheInputItem() throws Exception {
		ServiceCall call = new ServiceCall(null, null, null, null, () -> "x", 0);
		// A stale value on the default item shows that applyInputs clears it.
		call.getDefaultItem().setValue("stale", "1");
		Map<String, Object> inputs = new LinkedHashMap<String, Object>();
		inputs.put("Name", "bob");
		// A list becomes a count attribute tags# plus one attribute per element (tags#1, tags#2);
		// plain names are lower-cased, while data:Raw keeps its case.
		inputs.put("Tags", Arrays.asList("a", "b"));
		inputs.put("data:Raw", "r");
		inputs.put("file", new ByteArrayInputStream(new byte[0]));
		ServiceConnector.applyInputs(call, inputs);
		DataItem in = call.getItem("_input");
		assertEquals("bob", in.get("name"));
		assertEquals("2", in.get("tags#"));
		assertEquals("b", in.get("tags#2"));
		assertEquals("r", in.get("data:Raw"));
		assertArrayEquals(new String[] { "data:Raw" }, in.selectAttributes("data:*"));
		assertNull(call.getDefaultItem().get("stale"));
	}

	@Test
	void providerLogSendsActivityAndLogsByLevel() {
		ClientState state = new ClientState(null);
		List<ConfigStore> items = new ArrayList<ConfigStore>();
		// The listener receives every activity item, and the assertion checks that each one
		// arrives under the name activity.
		state.setListener((name, item, src) -> {
			assertEquals("activity", name);
			items.add(item);
		});
		List<LogRecord> records = new ArrayList<LogRecord>();
		// Captures ProviderLog records at every level without passing them to parent handlers; the
		// finally block undoes each of these changes.
		Logger logger = Logger.getLogger(ProviderLog.class.getName());
		Handler h = new Handler() {
			public void publish(LogRecord r) {
				records.add(r);
			}

			public void flush() {
			}

			public void close() {
			}
		};
		logger.addHandler(h);
		logger.setLevel(Level.ALL);
		logger.setUseParentHandlers(false);
		try {
			ProviderLog log = new ProviderLog(state);
			log.logEntry("reports", "info", "hello");
			log.logEntry("", "warning", "");
			log.logThrowable("", "Users", new ServiceException("404", "gone", "no such user"));
			log.logException("Users", new SilentException("quiet"));
			// The last log call runs after the state is released.
			state.release();
			log.logMessage("verbose", "after release");
		} finally {
			logger.removeHandler(h);
			logger.setLevel(null);
			logger.setUseParentHandlers(true);
		}
		// Five calls give three activity items and four log records; the throwable's item puts its
		// source, the code and message, and the description on separate lines, and the FINE record
		// carries the stack trace.
		assertEquals(3, items.size());
		assertEquals("~/reports", items.get(0).get("script"));
		assertEquals("info", items.get(0).get("type"));
		assertEquals("hello", items.get(0).get("message"));
		assertEquals("Users \n404: gone \nno such user", items.get(1).get("message"));
		assertEquals("debug", items.get(2).get("type"));
		assertEquals(Arrays.asList(Level.INFO, Level.SEVERE, Level.FINE, Level.FINER),
				records.stream().map(LogRecord::getLevel).collect(java.util.stream.Collectors.toList()));
		assertTrue(records.get(2).getMessage().startsWith("StackTrace: \tat "));
	}
}
