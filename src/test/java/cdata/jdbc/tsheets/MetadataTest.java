/*
 * Integration tests that open a JDBC connection through DriverManager to the server started once
 * per class by ApiTestBase and compare DatabaseMetaData with the sys_ tables. They check which
 * tables, views, procedures and parameters are listed or hidden, column types and remarks, primary
 * and imported keys, and that sys_data reads and updates whichever table its Table input names.
 * The sys_data update changes server data for the rest of the class, since the server lives as
 * long as the class.
 */
package cdata.jdbc.tsheets;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** DatabaseMetaData and the sys_ tables answer from the catalog's scripts. */
class MetadataTest extends ApiTestBase {

	/**
	 * Drains the result set, collecting one column's string from each row in order.
	 */
	static List<String> names(ResultSet rs, String column) throws Exception {
		List<String> out = new ArrayList<String>();
		while (rs.next()) out.add(rs.getString(column));
		return out;
	}

	@Test
	void tablesColumnsAndKeysComeFromTheScripts() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			DatabaseMetaData md = c.getMetaData();
			List<String> tables = names(md.getTables(null, null, "%", null), "TABLE_NAME");
			// Internal tables and extension-column tables are left out of the listing.
			assertTrue(tables.containsAll(List.of("Users", "Groups", "JobCodes", "Timesheets", "PayrollReport")), tables.toString());
			assertFalse(tables.contains("TimesheetsInternal"));
			assertFalse(tables.contains("sys_extensionColumns"));
			// Filtering by one name shows PayrollReport is listed as a view.
			assertEquals(List.of("VIEW"), names(md.getTables(null, null, "PayrollReport", null), "TABLE_TYPE"));
			ResultSet cols = md.getColumns(null, null, "Users", "HireDate");
			assertTrue(cols.next());
			assertEquals(Types.DATE, cols.getInt("DATA_TYPE"));
			assertEquals("Date on which this user was hired.", cols.getString("REMARKS"));
			assertEquals(List.of("Id"), names(md.getPrimaryKeys(null, null, "Users"), "COLUMN_NAME"));
			// The imported key links GroupId on Users to the Groups table.
			ResultSet fk = md.getImportedKeys(null, null, "Users");
			assertTrue(fk.next());
			assertEquals("Groups", fk.getString("PKTABLE_NAME"));
			assertEquals("GroupId", fk.getString("FKCOLUMN_NAME"));
		}
	}

	@Test
	void proceduresAndTheirParameters() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			DatabaseMetaData md = c.getMetaData();
			List<String> procs = names(md.getProcedures(null, null, "%"), "PROCEDURE_NAME");
			assertTrue(procs.containsAll(List.of("CreateInvitation", "GetOAuthAccessToken")), procs.toString());
			// System procedures are hidden from getProcedures.
			assertFalse(procs.contains("SYS_ACTIVATELICENSE"));
			List<String> params = names(md.getProcedureColumns(null, null, "GetOAuthAuthorizationURL", "%"), "COLUMN_NAME");
			// The parameters come back in exactly this order.
			assertEquals(List.of("CallbackUrl", "State", "URL"), params);
		}
	}

	@Test
	void procedureInputsWrittenWithDescriptionHaveRemarks() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			ResultSet rs = c.getMetaData().getProcedureColumns(null, null, "GetOAuthAuthorizationURL", "CallbackUrl");
			assertTrue(rs.next());
			assertTrue(rs.getString("REMARKS").startsWith("The URL the user will be redirected to"), rs.getString("REMARKS"));
		}
	}

	@Test
	void sysTablesAnswerTheSameNames() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			List<String> fromSys = SelectTest.column(c, "SELECT TableName FROM sys_tables");
			List<String> fromMeta = names(c.getMetaData().getTables(null, null, "%", null), "TABLE_NAME");
			// sys_tables may list more than getTables does, so only containment is checked.
			assertTrue(fromSys.containsAll(fromMeta), fromSys + " vs " + fromMeta);
			List<String> columns = SelectTest.column(c, "SELECT ColumnName FROM sys_tablecolumns WHERE TableName = ?", "Users");
			// sys_tablecolumns gives the same columns in the same order as getColumns.
			assertEquals(names(c.getMetaData().getColumns(null, null, "Users", "%"), "COLUMN_NAME"), columns);
			assertEquals(List.of("Id"), SelectTest.column(c, "SELECT ColumnName FROM sys_indexes WHERE TableName = 'Groups'"));
		}
	}

	@Test
	void sysDataActsOnTheTableItsTableInputNames() throws Exception {
		try (Connection c = DriverManager.getConnection(stub.jdbcUrl(""))) {
			// The [Table] input picks the table to read; for Groups the first column gives the two
			// ids 11 and 12.
			assertEquals(List.of("11", "12"), SelectTest.column(c, "SELECT * FROM sys_data WHERE [Table] = ?", "Groups"));
			// Only the Groups row whose Name starts with Off is updated, and the change shows
			// through a plain select on Groups.
			assertEquals(1, c.createStatement().executeUpdate("UPDATE sys_data SET Name = 'Back Office' WHERE [Table] = 'Groups' AND Name LIKE 'Off%'"));
			assertEquals(List.of("Back Office"), SelectTest.column(c, "SELECT Name FROM Groups WHERE Id = 12"));
			// Without the Table input the query fails with the required-parameter message.
			SQLException e = assertThrows(SQLException.class, () -> SelectTest.column(c, "SELECT * FROM sys_data"));
			assertEquals("The required parameter 'Table' is missing.", e.getMessage());
		}
	}
}
