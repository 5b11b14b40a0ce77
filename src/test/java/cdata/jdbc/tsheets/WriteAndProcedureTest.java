package cdata.jdbc.tsheets;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Base64;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.sun.net.httpserver.HttpServer;

import SolreLor.OAuthClient;
import SolreLor.OAuthException;
import SolreLor.OAuthHttpRequest;

/** Writes, stored procedures and their OAuthClient, the token refresh on connect, the proxy, and the licence procedures' refusal. */
class WriteAndProcedureTest extends ApiTestBase {
	static String oauth;

	@BeforeAll
	static void start() throws Exception {
		oauth = "jdbc:tsheets:URL=" + stub.url + ";OAuthClientId=stub-client-id;OAuthClientSecret=stub-client-secret;CallbackURL=http://localhost/cb;";
	}

	@Test
	void insertUpdateAndDeleteReachTheApi() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			PreparedStatement ins = c.prepareStatement("INSERT INTO JobCodes (Name, Type, Billable) VALUES (?, ?, ?)");
			ins.setString(1, "Painting");
			ins.setString(2, "regular");
			ins.setBoolean(3, true);
			assertEquals(1, ins.executeUpdate());
			assertEquals(List.of("Painting"), SelectTest.column(c, "SELECT Name FROM JobCodes WHERE Name = 'Painting' AND Billable = true"));
			Statement st = c.createStatement();
			assertEquals(1, st.executeUpdate("UPDATE JobCodes SET Name = 'Painting 2' WHERE Name = 'Painting'"));
			assertEquals(1, SelectTest.column(c, "SELECT Id FROM JobCodes WHERE Name = 'Painting 2'").size());
			assertEquals(1, st.executeUpdate("DELETE FROM JobcodeAssignments WHERE Id = 1201"));
			assertTrue(SelectTest.column(c, "SELECT Id FROM JobcodeAssignments WHERE Id = 1201").isEmpty());
		}
	}

	@Test
	void aTimesheetIsInsertedThroughItsPutScript() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				PreparedStatement ins = c.prepareStatement("INSERT INTO Timesheets (UserId, JobcodeId, Type, StartTime, EndTime) VALUES (?, ?, ?, ?, ?)")) {
			Object[] values = { 102, 205, "regular", "2024-03-09 08:00:00", "2024-03-09 12:00:00" };
			for (int i = 0; i < values.length; i++) ins.setObject(i + 1, values[i]);
			assertEquals(1, ins.executeUpdate());
			assertEquals(List.of("14400"), SelectTest.column(c, "SELECT Duration FROM Timesheets WHERE UserId = ? AND Date = ?", 102, "2024-03-09"));
		}
	}

	@Test
	void refusedWritesFailWithTheirMessage() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl("")); Statement st = c.createStatement()) {
			SQLException e = assertThrows(SQLException.class, () -> st.executeUpdate("UPDATE JobCodes SET Created = '2024-01-01' WHERE Id = 202"));
			assertEquals("Column [JobCodes.Created] could not be updated. This column is read-only.", e.getMessage());
			e = assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM JobCodes WHERE Id = 202"));
			assertEquals("The provider does not allow the \"DELETE\" operation.", e.getMessage());
			// the API's per-record status carries the reason a record failed
			e = assertThrows(SQLException.class, () -> st.executeUpdate("INSERT INTO JobCodes (Type) VALUES ('regular')"));
			assertTrue(e.getMessage().contains("name"), e.getMessage());
		}
	}

	@Test
	void eachTempTableValueHoldsOnlyItsOwnRows(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("w.log");
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl("Logfile=" + log + ";Verbosity=3")); Statement st = c.createStatement()) {
			st.executeUpdate("INSERT INTO [#TempGroups] (Name) VALUES ('Field Crew')");
			st.executeUpdate("INSERT INTO [#TempJobCodes] (ShortCode) VALUES ('FRM')");
			assertEquals(1, st.executeUpdate("INSERT INTO Users (FirstName, LastName, Username, ManagerOfGroupIds, PTOBalances) VALUES ('Tess', 'Temp', 'ttemp', '#TempGroups', '#TempJobCodes')"));
		}
		String text = Files.readString(log);
		assertTrue(text.contains("\"managerofgroupids\":[{\"Name\":\"Field Crew\"}],\"ptobalances\":[{\"short_code\":\"FRM\"}]"), text);
	}

	@Test
	void oauthProceduresRunTheAuthorizationCodeFlow() throws Exception {
		try (Connection c = DriverManager.getConnection(oauth)) {
			CallableStatement url = c.prepareCall("{call GetOAuthAuthorizationURL(?, ?)}");
			url.setString(1, "http://localhost/cb");
			url.setString(2, "s1");
			ResultSet rs = url.executeQuery();
			assertTrue(rs.next());
			String authorize = rs.getString("URL");
			assertTrue(authorize.startsWith(stub.url + "authorize?") && authorize.contains("client_id=stub-client-id") && authorize.contains("state=s1"), authorize);
			HttpURLConnection http = (HttpURLConnection) new URL(authorize).openConnection();
			http.setInstanceFollowRedirects(false);
			String code = http.getHeaderField("Location").replaceAll(".*code=([^&]*).*", "$1");
			PreparedStatement exec = c.prepareStatement("EXEC GetOAuthAccessToken @Verifier = ?, @CallbackUrl = 'http://localhost/cb'");
			exec.setString(1, code);
			rs = exec.executeQuery();
			assertTrue(rs.next());
			assertFalse(rs.getString("OAuthAccessToken").isEmpty());
			assertEquals("3600", rs.getString("ExpiresIn"));
			SQLException e = assertThrows(SQLException.class, () -> c.createStatement().executeQuery("EXEC RefreshOAuthAccessToken @OAuthRefreshToken = 'wrong'"));
			assertTrue(e.getMessage().contains("invalid_grant"), e.getMessage());
		}
	}

	@Test
	void anExpiredTokenIsRefreshedAndSaved(@TempDir Path dir) throws Exception {
		Path saved = dir.resolve("oauth.txt");
		String url = oauth + "InitiateOAuth=GETANDREFRESH;OAuthAccessToken=stub-expired-token;OAuthRefreshToken=stub-refresh-token;OAuthSettingsLocation=" + saved;
		try (Connection c = DriverManager.getConnection(url)) {
			assertEquals(List.of("101"), SelectTest.column(c, "SELECT Id FROM Users WHERE Id = 101"));
		}
		assertTrue(Files.readString(saved).contains("OAuthRefreshToken=rt-"));
		// the next connection reads the saved tokens back
		try (Connection c = DriverManager.getConnection(oauth + "InitiateOAuth=REFRESH;OAuthSettingsLocation=" + saved)) {
			assertEquals(List.of("102"), SelectTest.column(c, "SELECT Id FROM Users WHERE Id = 102"));
		}
		try (Connection c = DriverManager.getConnection(oauth + "InitiateOAuth=REFRESH;OAuthSettingsLocation=memory://none")) {
			SQLException e = assertThrows(SQLException.class, () -> SelectTest.column(c, "SELECT Id FROM Users"));
			assertTrue(e.getMessage().contains("no OAuthRefreshToken"), e.getMessage());
		}
	}

	@Test
	void createInvitationSendsTheRowsOfAContactAggregate() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				PreparedStatement ins = c.prepareStatement("INSERT INTO [#TempCreateInvitation] (ContactMethod, ContactInfo, UserId) VALUES (?, ?, ?)")) {
			for (String[] row : new String[][] { { "email", "a@stub.example", "102" }, { "sms", "5550100", "103" } }) {
				for (int i = 0; i < row.length; i++) ins.setString(i + 1, row[i]);
				ins.executeUpdate();
			}
			ResultSet rs = c.createStatement().executeQuery("EXEC CreateInvitation @ContactAggregate = '#TempCreateInvitation'");
			List<String> sent = new java.util.ArrayList<String>();
			while (rs.next()) sent.add(rs.getString("_status_code") + " " + rs.getString("contact_method") + " " + rs.getString("user_id"));
			assertEquals(List.of("200 email 102", "200 sms 103"), sent);
		}
	}

	@Test
	void requestsGoThroughTheProxyWithItsCredentialsButExceptionsGoDirect() throws Exception {
		// a forwarding HTTP proxy that notes each request it passes on, with its proxy credentials
		List<String> seen = new CopyOnWriteArrayList<String>();
		HttpClient direct = HttpClient.newHttpClient();
		HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		proxy.createContext("/", x -> {
			try {
				seen.add(x.getRequestMethod() + " " + x.getRequestURI().getPath() + " " + x.getRequestHeaders().getFirst("Proxy-Authorization"));
				HttpRequest.Builder rb = HttpRequest.newBuilder(x.getRequestURI()).method(x.getRequestMethod(), HttpRequest.BodyPublishers.ofByteArray(x.getRequestBody().readAllBytes()));
				for (String h : List.of("Authorization", "Content-Type")) if (x.getRequestHeaders().containsKey(h)) rb.header(h, x.getRequestHeaders().getFirst(h));
				HttpResponse<byte[]> r = direct.send(rb.build(), HttpResponse.BodyHandlers.ofByteArray());
				x.sendResponseHeaders(r.statusCode(), r.body().length);
				x.getResponseBody().write(r.body());
			} catch (InterruptedException e) {
				throw new IOException(e);
			} finally {
				x.close();
			}
		});
		proxy.start();
		String via = "ProxyServer=127.0.0.1;ProxyPort=" + proxy.getAddress().getPort() + ";ProxyUser=pu;ProxyPassword=pp;";
		String basic = "Basic " + Base64.getEncoder().encodeToString("pu:pp".getBytes());
		try {
			try (Connection c = DriverManager.getConnection(oauth + via + "InitiateOAuth=REFRESH;OAuthRefreshToken=stub-refresh-token-2;OAuthSettingsLocation=memory://proxy")) {
				assertEquals(List.of("101"), SelectTest.column(c, "SELECT Id FROM Users WHERE Id = 101"));
			}
			assertEquals(List.of("POST /api/v1/grant " + basic, "GET /api/v1/users " + basic), seen);
			seen.clear();
			try (Connection c = DriverManager.getConnection(stub.jdbcUrl(via + "ProxyExceptions=\"other.example;127.0.0.1\""))) {
				assertEquals(List.of("101"), SelectTest.column(c, "SELECT Id FROM Users WHERE Id = 101"));
			}
			assertTrue(seen.isEmpty(), seen.toString());
		} finally {
			proxy.stop(0);
		}
	}

	@Test
	void aClientOverAnHttpRequestAsksForAPasswordToken() throws Exception {
		// an OAuthClient over an HTTP request, as the driver makes them, has no settings of its own
		OAuthClient client = new OAuthClient(new OAuthHttpRequest());
		client.setClientId("stub-client-id");
		client.setClientSecret("stub-client-secret");
		OAuthException e = assertThrows(OAuthException.class, () -> client.requestPasswordToken(stub.url + "grant", "u", "p", null, new Hashtable<String, String>(), false));
		assertTrue(e.getMessage().contains("unsupported_grant_type"), e.getMessage());
	}

	@Test
	void eachOAuth1RequestIsSignedAnew() throws Exception {
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		keys.initialize(2048);
		String pem = "-----BEGIN PRIVATE KEY-----\n" + Base64.getMimeEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()) + "\n-----END PRIVATE KEY-----";
		List<String> signatures = new CopyOnWriteArrayList<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			signatures.add(x.getRequestHeaders().getFirst("Authorization").replaceAll(".*oauth_signature=\"([^\"]*)\".*", "$1"));
			byte[] body = "oauth_token=t&oauth_token_secret=s".getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		try {
			OAuthClient client = new OAuthClient(new OAuthHttpRequest());
			client.setOAuthVersion("1.0");
			client.setSignatureMethod(1);
			client.setClientId("ck");
			client.setClientSecret("cs");
			client.setPrivateKey(pem);
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/request_token";
			client.requestRequestToken(url);
			client.requestRequestToken(url);
		} finally {
			server.stop(0);
		}
		assertEquals(2, signatures.size());
		assertNotEquals(signatures.get(0), signatures.get(1));
	}

	@Test
	void createInvitationAndTheSystemProcedures() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl("")); Statement st = c.createStatement()) {
			ResultSet rs = st.executeQuery("EXEC CreateInvitation @ContactMethod = 'email', @ContactInfo = 'new@stub.example', @UserId = 102");
			assertTrue(rs instanceof TSheetsSPResultSet);
			assertTrue(rs.next());
			assertEquals("200", rs.getString("_status_code"));
			rs = st.executeQuery("EXEC sys_ClearMetadataCache");
			assertTrue(rs.next());
			SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("EXEC sys_ActivateLicense @ProductKey = 'K', @FileLocation = 'f'"));
			assertTrue(e.getMessage().contains("refuses every key"), e.getMessage());
			e = assertThrows(SQLException.class, () -> st.executeQuery("EXEC sys_InstallTrialLicense @ProductKey = 'K', @FileLocation = 'f', @Name = 'n', @Email = 'e'"));
			assertTrue(e.getMessage().contains("refuses every key"), e.getMessage());
		}
	}
}
