/*
 * Builds a result table with one row per database and user. For each database name it fetches that
 * database's privileges, then sets User, Db and eleven privilege flags for every user. Each flag
 * is "Y" when hasPrivilege is true and "N" otherwise. The rows become a ListResultTable with the
 * builder's metadata and context.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one result row per user and database with the user's privileges.
 * 
 */
final class UserPrivilegesBuilder extends ResultBuilder {
	/**
	 * Set once in the constructor and read only by build.
	 */
	private final PrivilegeSource dataSource;

	/**
	 * Instantiates a new user privileges builder.
	 * 
	 * @param dataSource
	 *            the data source
	 * @param columns
	 *            the columns
	 */
	public UserPrivilegesBuilder(PrivilegeSource dataSource, ColumnInfo[] columns) {
		super(null, columns);
		this.dataSource = dataSource;
	}

	@Override
	public ResultTable build() throws Exception {
		List records = new ArrayList();
		String[] databases = this.dataSource.getDatabaseNames();
		// One RowBuilder is reused for every row; all columns are set again before each build
		// call, so no value carries over from the previous user.
		RowBuilder recordBuilder = new RowBuilder();
		// Row order follows getDatabaseNames and then getUserNames; an empty database list gives
		// an empty table.
		for (String database : databases) {
			DatabasePrivileges dbPrivileges = this.dataSource.getPrivileges(database);
			for (String userName : dbPrivileges.getUserNames()) {
				recordBuilder
						.set("User", userName)
						.set("Db", database)
						.set(
								"Select_priv",
								dbPrivileges.hasPrivilege(userName,
										PrivilegeType.Select_priv) ? "Y" : "N")
						.set(
								"Insert_priv",
								dbPrivileges.hasPrivilege(userName,
										PrivilegeType.Insert_priv) ? "Y" : "N")
						.set(
								"Update_priv",
								dbPrivileges.hasPrivilege(userName,
										PrivilegeType.Update_priv) ? "Y" : "N")
						.set(
								"Delete_priv",
								dbPrivileges.hasPrivilege(userName,
										PrivilegeType.Delete_priv) ? "Y" : "N")
						.set(
								"Create_priv",
								dbPrivileges.hasPrivilege(userName,
										PrivilegeType.Create_priv) ? "Y" : "N")
						.set("Drop_priv",
								dbPrivileges.hasPrivilege(userName, PrivilegeType.Drop_priv) ? "Y"
										: "N")
						.set("Grant_priv",
								dbPrivileges.hasPrivilege(userName, PrivilegeType.Grant_priv) ? "Y"
										: "N")
						.set(
								"Show_db_priv",
								dbPrivileges.hasPrivilege(userName,
										PrivilegeType.Show_db_priv) ? "Y" : "N")
						.set(
								"Show_view_priv",
								dbPrivileges.hasPrivilege(userName,
										PrivilegeType.Show_view_priv) ? "Y" : "N")
						.set("Alter_priv",
								dbPrivileges.hasPrivilege(userName, PrivilegeType.Alter_priv) ? "Y"
										: "N")
						.set(
								"Lock_tables_priv",
								dbPrivileges.hasPrivilege(userName,
										PrivilegeType.Lock_tables_priv) ? "Y" : "N");
				records.add(recordBuilder.build());
			}
		}

		return new ListResultTable(this.metadata, records, context);
	}
}
