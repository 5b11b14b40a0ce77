/*
 * Checks report tables and timesheet custom fields end to end. Each test opens a JDBC connection
 * to the StubServer that ApiTestBase starts once for this class, runs SQL, and asserts on the
 * rows, the error text or the logged request. All tests share that server's data, so the UPDATE in
 * the last test changes timesheet 302 for the rest of the class. No other test here reads that
 * row.
 */
package cdata.jdbc.tsheets;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Report tables and timesheet custom fields, through the stand-in API. */
class ReportAndCustomFieldTest extends ApiTestBase {

	/**
	 * Starts with a space and carries both report dates, so a query can end in "WHERE ... AND" and
	 * append it.
	 */
	static final String RANGE = " StartDate = '2024-03-01' AND EndDate = '2024-03-08'";

	@Test
	void payrollTotalsFollowTheTimesheets() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				ResultSet rs = c.createStatement().executeQuery("SELECT UserId, TotalReSeconds, TotalOTSeconds FROM PayrollReport WHERE UserId = 102 AND" + RANGE)) {
			// The totals are in seconds: 72000 is 20 regular hours and 7200 is 2 overtime hours.
			// The filter on UserId 102 must leave exactly one row.
			assertTrue(rs.next());
			assertEquals(72000, rs.getInt(2));
			assertEquals(7200, rs.getInt(3));
			assertFalse(rs.next());
		}
	}

	/**
	 * With no StartDate or EndDate in the query, the request body logged at Verbosity=3 must span
	 * the 30 days up to today, as ISO dates.
	 */
	@Test
	void withoutDatesAReportAsksForTheLastThirtyDays(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
		java.nio.file.Path log = dir.resolve("r.log");
		// Verbosity=3 is needed because the assertions below look for the JSON body of the
		// request, not just its URL.
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl("Logfile=" + log + ";Verbosity=3"))) {
			c.createStatement().executeQuery("SELECT * FROM PayrollReport").close();
		}
		java.time.LocalDate today = java.time.LocalDate.now();
		String text = java.nio.file.Files.readString(log);
		assertTrue(text.contains("\"start_date\":\"" + today.minusDays(30) + "\""), text);
		assertTrue(text.contains("\"end_date\":\"" + today + "\""), text);
	}

	@Test
	void projectReportGivesOneRowPerEntityOfItsSegment() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			List<String> rows = new ArrayList<String>();
			try (ResultSet rs = c.createStatement().executeQuery("SELECT UserId, TotalHours FROM ProjectReport WHERE UserId IN (102, 103) AND" + RANGE)) {
				while (rs.next()) rows.add(rs.getInt(1) + "=" + rs.getDouble(2));
			}
			// One row per user in the IN list, in the order 102 then 103, each with its own hour
			// total.
			assertEquals(List.of("102=22.0", "103=9.5"), rows);
			// Selecting both UserId and GroupId asks for two segments, and the driver refuses the
			// query rather than choosing one.
			SQLException e = assertThrows(SQLException.class,
					() -> c.createStatement().executeQuery("SELECT UserId, GroupId FROM ProjectReport WHERE" + RANGE));
			assertTrue(e.getMessage().startsWith("You can only specify one segment"), e.getMessage());
		}
	}

	@Test
	void payrollByJobCodeSplitsByUserAndDate() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				ResultSet rs = c.createStatement().executeQuery("SELECT JobcodeId, Date, TotalWorkSeconds, UserId FROM PayrollReportByJobCode WHERE UserId = 102 AND" + RANGE)) {
			List<String> rows = new ArrayList<String>();
			while (rs.next()) rows.add(rs.getInt(1) + "/" + rs.getString(2) + "/" + rs.getInt(3));
			// Splitting by job code and date keeps one row per job code per day. For example, 202
			// has 8 hours one day and 10 hours the next.
			assertEquals(List.of("202/2024-03-04/28800", "202/2024-03-05/36000", "203/2024-03-08/14400"), rows);
		}
	}

	@Test
	void aSegmentNamedOnlyInTheWhereClauseKeepsItsRows() throws Exception {
		String week = " AND StartDate = '2024-03-04' AND EndDate = '2024-03-08'";
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			// JobcodeId appears only in the WHERE clause, yet it still segments the report. For
			// that week, 202 gives 18.0 hours, the same as 64800 seconds divided by 3600.
			assertEquals(List.of("18.0"), SelectTest.column(c, "SELECT TotalHours FROM ProjectReport WHERE JobcodeId = ?" + week, 202));
			// Without Date in the select list, the daily rows collapse per job code: 28800 + 36000
			// = 64800 for 202, and 14400 stays for 203. column returns only the first column, so
			// JobcodeId is there only to set the segment.
			assertEquals(List.of("64800", "14400"), SelectTest.column(c, "SELECT TotalWorkSeconds, JobcodeId FROM PayrollReportByJobCode WHERE UserId = ?" + week, 102));
		}
	}

	@Test
	void aDateSegmentWithoutTheUserSegmentIsRefused() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			SQLException e = assertThrows(SQLException.class,
					() -> c.createStatement().executeQuery("SELECT Date, TotalWorkSeconds FROM PayrollReportByJobCode WHERE" + RANGE));
			assertTrue(e.getMessage().contains("valid segmentation"), e.getMessage());
		}
	}

	@Test
	void currentTotalsShowWhoIsOnTheClock() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				ResultSet rs = c.createStatement().executeQuery("SELECT UserId, ShiftSeconds FROM CurrentTotalsReport WHERE OnTheClock = true")) {
			assertTrue(rs.next());
			assertEquals(105, rs.getInt(1));
			assertEquals(14400, rs.getInt(2));
			assertFalse(rs.next());
		}
	}

	@Test
	void customFieldsAreColumnsNamedByTheirLabels() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				ResultSet rs = c.createStatement().executeQuery("SELECT * FROM Timesheets WHERE Id = 301")) {
			ResultSetMetaData md = rs.getMetaData();
			assertTrue(rs.next());
			// Custom fields appear as columns named by their labels, including labels with a space
			// such as "Project Code", and the metadata reports the label as the column name.
			assertEquals("Carpentry", rs.getString("Department"));
			assertEquals("PC-17", rs.getString("Project Code"));
			assertEquals("Department", md.getColumnName(rs.findColumn("Department")));
		}
		// IncludeCustomFields=false drops those columns from the table, so findColumn has no
		// Department column to find.
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl("IncludeCustomFields=false"));
				ResultSet rs = c.createStatement().executeQuery("SELECT * FROM Timesheets WHERE Id = 301")) {
			assertThrows(SQLException.class, () -> rs.findColumn("Department"));
		}
	}

	@Test
	void aCustomFieldIsWrittenNestedUnderCustomfields() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""));
				java.sql.PreparedStatement up = c.prepareStatement("UPDATE Timesheets SET [Project Code] = ? WHERE Id = ?")) {
			up.setString(1, "PC-99");
			up.setInt(2, 302);
			assertEquals(1, up.executeUpdate());
			try (ResultSet rs = c.createStatement().executeQuery("SELECT [Project Code], Department FROM Timesheets WHERE Id = 302")) {
				assertTrue(rs.next());
				// Reading both columns back checks that the new value stuck and that the other
				// custom field kept its value.
				assertEquals("PC-99 Carpentry", rs.getString(1) + " " + rs.getString(2));
			}
		}
	}
}
