/*
 * Tests how JdbcResultSet converts the values of one row to the type each getter asks for,
 * whatever the column's declared type. row builds a six-column ResultRows for a Users table, adds
 * the values as given and moves the result set onto that row. Each test can then read by index or
 * by name.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class JdbcResultSetTest {
	/** A result set on its one row: Id INTEGER, Name VARCHAR, Active BOOLEAN, Created TIMESTAMP, Day DATE, Amount DOUBLE. */
	private static JdbcResultSet row(Object id, Object name, Object active, Object created, Object day, Object amount) throws SQLException {
		ResultRows data = new ResultRows(new JdbcColumn[] { new JdbcColumn("Id", Types.INTEGER), new JdbcColumn("Name", Types.VARCHAR), new JdbcColumn("Active", Types.BOOLEAN),
				new JdbcColumn("Created", Types.TIMESTAMP), new JdbcColumn("Day", Types.DATE), new JdbcColumn("Amount", Types.DOUBLE) }, new ParsedTable("Users"));
		data.addRow(id, name, active, created, day, amount);
		JdbcResultSet rs = new JdbcResultSet(data, null);
		assertTrue(rs.next());
		return rs;
	}

	@Test
	void wholeNumbersDropTheFractionAndRefuseWhatTheyCannotHold() throws Exception {
		// Text 3.7 gives 3 and -2.9 gives -2, so the fraction is dropped toward zero.
		// 5,000,000,000 fits a long but not an int, so getInt fails and names the column.
		JdbcResultSet rs = row("3.7", "-2.9", null, null, null, 5_000_000_000.0);
		assertEquals(3, rs.getInt(1));
		assertEquals(-2L, rs.getLong("Name"));
		assertEquals(5_000_000_000L, rs.getLong(6));
		SQLException e = assertThrows(SQLException.class, () -> rs.getInt("Amount"));
		assertTrue(e.getMessage().contains("Amount"), e.getMessage());
	}

	@Test
	void booleansReadWordsAndNumbersAndRefuseOtherText() throws Exception {
		// 0 and off read false, 0.5 reads true as a non-zero number, and maybe is refused.
		JdbcResultSet rs = row(0, "off", "maybe", null, null, 0.5);
		assertFalse(rs.getBoolean(1));
		assertFalse(rs.getBoolean("Name"));
		assertTrue(rs.getBoolean(6));
		assertThrows(SQLException.class, () -> rs.getBoolean("Active"));
	}

	@Test
	void datesReadTextInTheLocalZoneAndConvertBetweenKinds() throws Exception {
		JdbcResultSet rs = row(null, "x", null, "2024-01-05 10:30:00", "2024-01-05", null);
		// The timestamp text is read in the local zone, so printing it gives back the same clock
		// time, and getDate and getTime take its parts.
		assertEquals("2024-01-05 10:30:00.0", rs.getTimestamp("Created").toString());
		assertEquals("2024-01-05", rs.getDate("Created").toString());
		assertEquals("2024-01-05", rs.getDate(5).toString());
		assertEquals("10:30:00", rs.getTime(4).toString());
		assertThrows(SQLException.class, () -> rs.getTimestamp("Name"));
	}

	@Test
	void nullAndEmptyTextReadAsNull() throws Exception {
		// Empty text reads as null for timestamp and boolean columns, but a VARCHAR keeps it as
		// empty text.
		JdbcResultSet rs = row(null, "", "", "", null, null);
		// A null int reads as 0, and only wasNull tells it apart from a real zero.
		assertEquals(0, rs.getInt(1));
		assertTrue(rs.wasNull());
		assertEquals("", rs.getString(2));
		assertFalse(rs.wasNull());
		assertNull(rs.getTimestamp("Created"));
		assertTrue(rs.wasNull());
		assertFalse(rs.getBoolean(3));
	}
}
