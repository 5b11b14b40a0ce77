package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** OAuthClient against a tiny token endpoint on 127.0.0.1. */
class OAuthClientTest {
	private static HttpServer server;
	private static String base;
	private static final Map<String, String> form = new Hashtable<String, String>();
	private static String authorization;

	@BeforeAll
	static void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			form.clear();
			Vector<String> names = new Vector<String>(), values = new Vector<String>();
			OAuthUtils.parseNameValuePairs(body, names, values, 3);
			for (int i = 0; i < names.size(); i++) form.put(names.get(i), values.get(i));
			authorization = ex.getRequestHeaders().getFirst("Authorization");
			int status = 200;
			String answer = "{\"access_token\":\"at-1\",\"refresh_token\":\"rt-1\",\"expires_in\":3600,\"token_type\":\"Bearer\",\"scope\":null}";
			if (ex.getRequestURI().getPath().equals("/request_token")) {
				answer = "oauth_token=t%2B1&oauth_token_secret=s1";
			} else if ("bad".equals(form.get("code"))) {
				status = 400;
				answer = "{\"error\":\"invalid_grant\",\"error_description\":\"The grant has expired.\"}";
			}
			byte[] b = answer.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(status, b.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(b);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	private static OAuthClient client() throws OAuthException {
		OAuthClient c = new OAuthClient(new OAuthConfig());
		c.setOAuthVersion("2.0");
		c.setClientId("cid");
		c.setClientSecret("sec ret");
		c.setCallbackUrl("http://localhost:33333/cb");
		c.setSendRedirectUri(true);
		return c;
	}

	private static String param(OAuthClient c, String name) {
		for (int i = 0; i < c.getParameterCount(); i++) {
			if (c.getParameterName(i).equals(name)) return c.getParameterValue(i);
		}
		return null;
	}

	@Test
	void buildsTheAuthorizationUrl() throws Exception {
		OAuthClient c = client();
		c.setParameter("scope", "read write");
		c.setParameter("state", "s1");
		assertEquals(base + "/authorize?scope=read%20write&state=s1&client_id=cid&response_type=code&redirect_uri=http%3A%2F%2Flocalhost%3A33333%2Fcb",
				c.buildAuthorizationUrl(base + "/authorize", new Hashtable<String, String>()));
	}

	@Test
	void exchangesTheCodeForTokens() throws Exception {
		OAuthClient c = client();
		c.requestAccessToken(base + "/grant", "code 1", null, false, false, true, null, null, new Hashtable<String, String>());
		assertEquals("authorization_code", form.get("grant_type"));
		assertEquals("code 1", form.get("code"));
		assertEquals("cid", form.get("client_id"));
		assertEquals("sec ret", form.get("client_secret"));
		assertEquals("http://localhost:33333/cb", form.get("redirect_uri"));
		assertEquals("at-1", c.getToken());
		assertEquals("rt-1", param(c, "refresh_token"));
		assertEquals("3600", param(c, "expires_in"));
		assertNull(param(c, "scope"));
		assertFalse(c.getLastRequest().contains("sec%20ret"));
	}

	@Test
	void refreshesWithBasicAuthentication() throws Exception {
		OAuthClient c = client();
		c.setGrantType("refresh");
		c.requestAccessToken(base + "/grant", null, "rt-0", false, true, true, null, null, new Hashtable<String, String>());
		assertEquals("refresh_token", form.get("grant_type"));
		assertEquals("rt-0", form.get("refresh_token"));
		assertNull(form.get("client_secret"));
		assertEquals("Basic " + Base64.getEncoder().encodeToString("cid:sec ret".getBytes(StandardCharsets.UTF_8)), authorization);
		assertEquals("at-1", c.getToken());
	}

	@Test
	void refreshWithoutRefreshTokenFails() throws Exception {
		OAuthClient c = client();
		c.setGrantType("refresh");
		OAuthException e = assertThrows(OAuthException.class,
				() -> c.requestAccessToken(base + "/grant", null, "", false, false, true, null, null, new Hashtable<String, String>()));
		assertTrue(e.getMessage().contains("RefreshToken is required"));
	}

	@Test
	void serverErrorReachesTheCaller() throws Exception {
		OAuthClient c = client();
		OAuthException e = assertThrows(OAuthException.class,
				() -> c.requestAccessToken(base + "/grant", "bad", null, false, false, true, null, null, new Hashtable<String, String>()));
		assertEquals("400", e.getCode());
		assertTrue(e.getMessage().contains("invalid_grant"), e.getMessage());
		assertTrue(e.getMessage().contains("The grant has expired."), e.getMessage());
		assertEquals("", c.getToken());
	}

	@Test
	void oauth1RequestTokenIsSignedAndReadFromAForm() throws Exception {
		OAuthClient c = new OAuthClient(new OAuthConfig());
		c.setClientId("ck");
		c.setClientSecret("cs");
		c.requestRequestToken(base + "/request_token");
		assertTrue(authorization.startsWith("OAuth "), authorization);
		assertTrue(authorization.contains("oauth_signature_method=\"HMAC-SHA1\""), authorization);
		assertTrue(authorization.contains("oauth_signature=\""), authorization);
		assertEquals("t+1", c.getToken());
		assertEquals("s1", c.getTokenSecret());
	}
}
