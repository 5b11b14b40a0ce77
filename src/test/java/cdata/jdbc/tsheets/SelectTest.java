/*
 * Runs SELECT statements against the stub server and checks what reaches the caller and the API.
 * Tests cover pushed-down filters and paging as seen in the log, typed values and metadata, date
 * comparison, row caps, named parameters and a refused token. The static helper column is shared
 * with the report tests: it binds values by position and collects the first column as text.
 */
package cdata.jdbc.tsheets;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Selecting from the API's tables through the stand-in API, with the bearer token and bound parameters. */
class SelectTest extends ApiTestBase {

	/**
	 * Binds values in order to parameters 1, 2, and so on, with setObject, so the driver chooses
	 * the type. It returns the first column of every row as a string, even for numeric or boolean
	 * columns. The statement and result set are closed on return.
	 */
	static List<String> column(Connection c, String sql, Object... values) throws SQLException {
		List<String> out = new ArrayList<String>();
		try (PreparedStatement st = c.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) st.setObject(i + 1, values[i]);
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) out.add(rs.getString(1));
			}
		}
		return out;
	}

	@Test
	void pushedDownFiltersAndPagesGiveExactlyTheMatchingRows(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("q.log");
		// Pagesize=2 forces the three Smith rows onto two pages. Verbosity=2 logs the request URLs
		// and the paging lines that the assertions below read.
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl("Pagesize=2;Logfile=" + log + ";Verbosity=2"))) {
			assertEquals(List.of("Bob", "Carol", "Dan"), column(c, "SELECT FirstName FROM Users WHERE LastName LIKE ?", "Smith%"));
			assertEquals(List.of("Framing", "Office Admin"), column(c, "SELECT Name FROM JobCodes WHERE Id IN (?, ?)", 202, 205));
			// Both date bounds are pushed to the API. The half-open range keeps only the rows of
			// that one day.
			assertEquals(List.of("308", "310"), column(c, "SELECT Id FROM Timesheets WHERE Date >= ? AND Date < ?", "2024-03-06", "2024-03-07"));
			// a LIKE with _ is not handed down, and a part under OR is evaluated by the driver
			assertEquals(List.of("Carol"), column(c, "SELECT FirstName FROM Users WHERE LastName LIKE 'Smith_rs' OR Id = -1"));
			// A table with no WHERE clause still returns all its rows. The log check below shows
			// which filter the request carries anyway.
			assertEquals(List.of("701", "702"), column(c, "SELECT Id FROM GeoLocations"));
		}
		String text = Files.readString(log);
		// The LIKE wildcard % reaches the API as *, which is URL-encoded as %2A. page=2 with
		// per_page=2 shows the second page was fetched.
		assertTrue(text.contains("users?last_name=Smith%2A&per_page=2&page=2"), text);
		// The IN list goes as one ids value with its comma encoded as %2C.
		assertTrue(text.contains("jobcodes?ids=202%2C205"), text);
		assertTrue(text.contains("start_date=2024-03-06"), text);
		assertTrue(text.contains("Executing query: [SELECT FirstName FROM Users"), text);
		// The LIKE with _ must never appear in a request, because the driver filters it itself.
		assertFalse(text.contains("last_name=Smith_rs"), text);
		// Even unfiltered, a GeoLocations request carries a modified_since value.
		assertTrue(text.contains("geolocations?modified_since=2000-01-01"), text);
		// Paging is logged as the count of each page and the next page number.
		assertTrue(text.contains("Page successful: 2 results") && text.contains("NextPage: [2]"), text);
	}

	@Test
	void columnsComeBackTypedWithTheirMetadata() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				ResultSet rs = c.createStatement().executeQuery("SELECT Id, Active, HireDate, LastModified FROM Users WHERE Id = 101")) {
			ResultSetMetaData md = rs.getMetaData();
			// The metadata is the driver's own class, and it reports both the JDBC type and the
			// table name of each column.
			assertTrue(md instanceof TSheetsResultSetMetaData);
			assertEquals(Types.INTEGER, md.getColumnType(1));
			assertEquals(Types.TIMESTAMP, md.getColumnType(4));
			assertEquals("Users", md.getTableName(1));
			assertTrue(rs.next());
			// An INTEGER column comes back from getObject as an Integer. A column label matches in
			// any case, as "active" shows.
			assertEquals(101, rs.getObject("Id"));
			assertTrue(rs.getBoolean("active"));
			assertEquals("2019-04-01", rs.getDate(3).toString());
			assertFalse(rs.next());
		}
	}

	@Test
	void aDateOnADatetimeColumnIsTheStartOfThatDay() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			// A date-only parameter compared with a datetime column means the start of that day.
			// Only rows modified after it match here: 104 and 107.
			assertEquals(List.of("104", "107"), column(c, "SELECT Id FROM Users WHERE LastModified > ?", "2024-03-01"));
		}
	}

	@Test
	void generalSettingsGiveTheirLastModified() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				ResultSet rs = c.createStatement().executeQuery("SELECT LastModified FROM GeneralSettings")) {
			assertTrue(rs.next());
			// The timestamp must stand for this exact UTC instant, whatever the JVM's time zone.
			assertEquals(java.time.Instant.parse("2024-01-05T09:00:00Z"), rs.getTimestamp(1).toInstant());
		}
	}

	@Test
	void eachColumnReadsItsOwnField() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			assertEquals(List.of("true"), column(c, "SELECT ConnectWithQuickBooks FROM JobCodes WHERE Id = ?", 201));
			assertEquals(List.of("Main St Yard"), column(c, "SELECT Label FROM Locations WHERE Id = ?", 401));
			// UserId is bound as a string here, and it still matches the numeric key.
			assertEquals(List.of("true"), column(c, "SELECT ViewMySchedules FROM UserPermissions WHERE UserId = ?", "102"));
			assertEquals(List.of("30"), column(c, "SELECT LunchLength FROM GeneralSettings"));
		}
	}

	@Test
	void maxRowsAndLimitCapTheRows() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl("MaxRows=3"))) {
			// MaxRows=3 caps an unlimited query. LIMIT 2 is lower, so it caps the second query
			// instead.
			assertEquals(3, column(c, "SELECT Id FROM Users").size());
			assertEquals(2, column(c, "SELECT Id FROM Users LIMIT 2").size());
		}
	}

	@Test
	void namedParametersBindAndUnboundOnesFail() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			// A plain PreparedStatement binds by position only, so the named @id stays unbound and
			// execution fails with the driver's message.
			PreparedStatement st = c.prepareStatement("SELECT FirstName FROM Users WHERE Id = @id");
			st.setObject(1, 102);
			SQLException e = assertThrows(SQLException.class, st::executeQuery);
			assertTrue(e.getMessage().contains("Unable to bind the parameter"), e.getMessage());
			java.sql.CallableStatement cs = c.prepareCall("SELECT FirstName FROM Users WHERE Id = @id");
			// A CallableStatement binds by name, given without the @.
			cs.setInt("id", 102);
			try (ResultSet rs = cs.executeQuery()) {
				assertTrue(rs.next());
				assertEquals("Bob", rs.getString(1));
			}
		}
	}

	@Test
	void theApiRefusingTheTokenReachesTheCaller() throws Exception {
		// Only the token in the URL changes. The API's refusal must surface as a SQLException
		// whose message contains "Unauthorized".
		String url = stub.jdbcUrl("").replace(StubServer.TOKEN, "stub-expired-token");
		try (Connection c = DriverManager.getConnection(url)) {
			SQLException e = assertThrows(SQLException.class, () -> column(c, "SELECT Id FROM Users"));
			assertTrue(e.getMessage().contains("Unauthorized"), e.getMessage());
		}
	}
}
