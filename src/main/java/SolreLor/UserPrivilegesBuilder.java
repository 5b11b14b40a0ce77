package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one result row per user and database with the user's privileges.
 * 
 */
final class UserPrivilegesBuilder extends ResultBuilder {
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
		RowBuilder recordBuilder = new RowBuilder();
		for (String database : databases) {
			DatabasePrivileges dablePrivs = this.dataSource.getPrivileges(database);
			for (String userName : dablePrivs.getUserNames()) {
				recordBuilder
						.set("User", userName)
						.set("Db", database)
						.set(
								"Select_priv",
								dablePrivs.hasPrivilege(userName,
										PrivilegeType.Select_priv) ? "Y" : "N")
						.set(
								"Insert_priv",
								dablePrivs.hasPrivilege(userName,
										PrivilegeType.Insert_priv) ? "Y" : "N")
						.set(
								"Update_priv",
								dablePrivs.hasPrivilege(userName,
										PrivilegeType.Update_priv) ? "Y" : "N")
						.set(
								"Delete_priv",
								dablePrivs.hasPrivilege(userName,
										PrivilegeType.Delete_priv) ? "Y" : "N")
						.set(
								"Create_priv",
								dablePrivs.hasPrivilege(userName,
										PrivilegeType.Create_priv) ? "Y" : "N")
						.set("Drop_priv",
								dablePrivs.hasPrivilege(userName, PrivilegeType.Drop_priv) ? "Y"
										: "N")
						.set("Grant_priv",
								dablePrivs.hasPrivilege(userName, PrivilegeType.Grant_priv) ? "Y"
										: "N")
						.set(
								"Show_db_priv",
								dablePrivs.hasPrivilege(userName,
										PrivilegeType.Show_db_priv) ? "Y" : "N")
						.set(
								"Show_view_priv",
								dablePrivs.hasPrivilege(userName,
										PrivilegeType.Show_view_priv) ? "Y" : "N")
						.set("Alter_priv",
								dablePrivs.hasPrivilege(userName, PrivilegeType.Alter_priv) ? "Y"
										: "N")
						.set(
								"Lock_tables_priv",
								dablePrivs.hasPrivilege(userName,
										PrivilegeType.Lock_tables_priv) ? "Y" : "N");
				records.add(recordBuilder.build());
			}
		}

		return new ListResultTable(this.metadata, records, context);
	}
}
