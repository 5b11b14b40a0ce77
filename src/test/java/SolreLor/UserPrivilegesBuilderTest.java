/*
 * Checks that the builder walks databases in the source's order and, within each, users in grant
 * order, giving one row per user and database with Y or N for each privilege column; the column
 * array passed in is returned as the same object.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class UserPrivilegesBuilderTest {

	@Test
	void oneRowPerUserAndDatabase() throws Exception {
		DatabasePrivileges sales = new DatabasePrivileges();
		sales.grant("ann", PrivilegeType.Select_priv, PrivilegeType.Lock_tables_priv);
		// A grant with no privileges still yields a row, with every privilege N.
		sales.grant("bob");
		DatabasePrivileges hr = new DatabasePrivileges();
		hr.grant("ann", PrivilegeType.Grant_priv);
		PrivilegeSource source = new PrivilegeSource() {
			public String[] getDatabaseNames() {
				return new String[] { "sales", "hr" };
			}

			public DatabasePrivileges getPrivileges(String db) {
				return db.equals("sales") ? sales : hr;
			}
		};
		ColumnInfo[] columns = new ColumnInfo[0];
		ResultTable t = new UserPrivilegesBuilder(source, columns).build();
		assertSame(columns, t.getColumns());
		String[][] expected = { { "ann", "sales", "Y", "N", "Y" }, { "bob", "sales", "N", "N", "N" },
				{ "ann", "hr", "N", "Y", "N" } };
		for (String[] row : expected) {
			assertTrue(t.next());
			assertEquals(row[0], t.getString("User"));
			assertEquals(row[1], t.getString("Db"));
			assertEquals(row[2], t.getString("Select_priv"));
			assertEquals(row[3], t.getString("Grant_priv"));
			assertEquals(row[4], t.getString("Lock_tables_priv"));
			assertEquals("N", t.getString("Alter_priv"));
		}
		assertFalse(t.next());
	}
}
