/*
 * Tests the driver class without a server: which URLs it accepts, how property information merges
 * the URL, the Properties and the defaults, the static catalog and information tables, the runtime
 * key, and what connect logs or rejects. Tests that set global state, a system property or the
 * runtime key, reset it before returning.
 */
package cdata.jdbc.tsheets;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** URLs and registration, property descriptions, the runtime key, connecting. */
class TSheetsDriverTest {

	@Test
	void loadingRegistersTheDriverAndItAcceptsItsUrls() throws Exception {
		// Loading the class is enough for DriverManager to find the driver by its URL prefix.
		Class.forName("cdata.jdbc.tsheets.TSheetsDriver");
		Driver d = DriverManager.getDriver("jdbc:tsheets:");
		assertTrue(d instanceof TSheetsDriver);
		// The prefix matches in any case, and the properties follow the colon.
		assertTrue(d.acceptsURL("JDBC:TSheets:Timeout=5"));
		assertTrue(d.acceptsURL("jdbc:cdata:tsheets:"));
		assertTrue(d.acceptsURL("sync:jdbc:tsheets:a=b"));
		assertFalse(d.acceptsURL("jdbc:other:"));
		assertFalse(d.acceptsURL(""));
		assertFalse(d.acceptsURL(null));
		// With this system property set, only the prefixed URL form is accepted. It is cleared in
		// finally so other tests see the default.
		System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
		try {
			assertFalse(d.acceptsURL("jdbc:tsheets:"));
			assertTrue(d.acceptsURL("jdbc:cdata:tsheets:"));
		} finally {
			System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
		}
	}

	@Test
	void propertyInfoTakesUrlOverPropertiesOverDefaults() throws Exception {
		Properties p = new Properties();
		p.setProperty("timeout", "30");
		p.setProperty("pagesize", "10");
		// Timeout comes from the URL (90) over the Properties (30). Pagesize comes from the
		// Properties, and IncludeCustomFields from its default.
		DriverPropertyInfo[] info = new TSheetsDriver().getPropertyInfo("jdbc:tsheets:timeout=90", p);
		// The first entry is InitiateOAuth, which lists its allowed values as choices.
		assertEquals("InitiateOAuth", info[0].name);
		assertArrayEquals(new String[] { "OFF", "GETANDREFRESH", "REFRESH" }, info[0].choices);
		assertEquals("90", find(info, "Timeout").value);
		assertEquals("10", find(info, "Pagesize").value);
		assertEquals("true", find(info, "IncludeCustomFields").value);
		assertTrue(find(info, "OAuthClientId").required);
		// names in any case, as connect takes them
		Properties mixed = new Properties();
		// A Properties key in another case, PageSize, still fills the Pagesize entry.
		mixed.setProperty("PageSize", "7");
		info = new TSheetsDriver().getPropertyInfo("jdbc:tsheets:Timeout=90", mixed);
		assertEquals("90", find(info, "Timeout").value);
		assertEquals("7", find(info, "Pagesize").value);
	}

	@Test
	void catalogRowsHideHiddenOnesUnlessAllAreAsked() {
		// The static catalog omits hidden rows such as password unless every row is asked for.
		// Each row has 18 fields.
		List<String[]> visible = TSheetsDriver.getPropertyInfo("default", false);
		List<String[]> all = TSheetsDriver.getPropertyInfo("default", true);
		assertTrue(visible.stream().anyMatch(r -> r[0].equals("OAuthAccessToken")));
		assertTrue(visible.stream().noneMatch(r -> r[0].equals("password")));
		assertTrue(all.stream().anyMatch(r -> r[0].equals("password")));
		assertEquals(18, all.get(0).length);
	}

	@Test
	void informationNamesTheProductAndLicenseOnlyOutsideHostedCategories() {
		// With no category the information names a license. The "sync" category drops the license
		// and adds DataSyncVersion instead.
		Hashtable<?, ?> plain = TSheetsDriver.getInformation(null);
		assertEquals("23.0", plain.get("Version"));
		assertTrue(plain.containsKey("License"));
		Hashtable<?, ?> sync = TSheetsDriver.getInformation("sync");
		assertFalse(sync.containsKey("License"));
		assertTrue(sync.containsKey("DataSyncVersion"));
	}

	@Test
	void everyRuntimeKeyIsRefused() throws Exception {
		// A null key reads back as empty, and checkRTK refuses any key, even the one just set. It
		// is reset to null at the end for other tests.
		TSheetsDriver.setRTK(null);
		assertEquals("", TSheetsDriver.getRTK());
		assertFalse(TSheetsDriver.checkRTK("ANY-KEY"));
		TSheetsDriver.setRTK("ANY-KEY");
		assertEquals("ANY-KEY", TSheetsDriver.getRTK());
		assertFalse(TSheetsDriver.checkRTK(TSheetsDriver.getRTK()));
		TSheetsDriver.setRTK(null);
	}

	@Test
	void connectGivesATSheetsConnectionAndLogsSuppliedProperties(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("driver.log");
		Properties p = new Properties();
		p.setProperty("OAuthClientSecret", "s3cret");
		p.setProperty("Password", "hidden-value");
		p.setProperty("Timeout", "30");
		// The URL's Timeout=90 wins over the Properties' 30 and is logged under its lower-cased
		// name. Secret properties are logged by name only, never by value.
		try (Connection c = DriverManager.getConnection("jdbc:tsheets:Logfile=" + log + ";Verbosity=2;Timeout=90", p)) {
			assertTrue(c instanceof TSheetsConnection);
		}
		String text = Files.readString(log);
		assertTrue(text.contains("Connection Property: timeout = 90"), text);
		assertTrue(text.contains("oauthclientsecret"), text);
		assertFalse(text.contains("s3cret"), text);
		assertFalse(text.contains("hidden-value"), text);
	}

	@Test
	void unknownPropertyNamesFailWithTheirName() {
		// An unknown name fails whether it comes from the URL or from the Properties, and the
		// message gives it in lower case.
		SQLException e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:tsheets:Colour=blue"));
		assertTrue(e.getMessage().contains("colour"), e.getMessage());
		Properties p = new Properties();
		p.setProperty("Flavour", "x");
		e = assertThrows(SQLException.class, () -> DriverManager.getConnection("jdbc:tsheets:", p));
		assertTrue(e.getMessage().contains("flavour"), e.getMessage());
	}

	/**
	 * Finds a property by its exact name, and fails the test with that name when it is missing.
	 */
	private static DriverPropertyInfo find(DriverPropertyInfo[] info, String name) {
		for (DriverPropertyInfo i : info) if (i.name.equals(name)) return i;
		throw new AssertionError(name);
	}
}
