package SolreLor;

/**
 * Where UserPrivilegesBuilder reads the databases and their users' privileges from.
 */
interface PrivilegeSource {
	String[] getDatabaseNames() throws Exception;

	DatabasePrivileges getPrivileges(String database) throws Exception;
}
