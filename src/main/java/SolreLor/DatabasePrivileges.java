/*
 * Keeps each user's privileges in an EnumSet keyed by user name, with users listed in the order of
 * their first grant; grants only add, and hasPrivilege answers false for a user never granted
 * anything.
 */
package SolreLor;

import java.util.EnumSet;
import java.util.LinkedHashMap;

/**
 * The privileges each user holds on one database.
 */
class DatabasePrivileges {
	private final LinkedHashMap<String, EnumSet<PrivilegeType>> users = new LinkedHashMap<String, EnumSet<PrivilegeType>>();

	public void grant(String user, PrivilegeType... privileges) {
		// A grant with no privileges still adds the user, so getUserNames lists them.
		EnumSet<PrivilegeType> set = users.computeIfAbsent(user, k -> EnumSet.noneOf(PrivilegeType.class));
		for (PrivilegeType p : privileges)
			set.add(p);
	}

	public String[] getUserNames() {
		return users.keySet().toArray(new String[0]);
	}

	public boolean hasPrivilege(String user, PrivilegeType privilege) {
		EnumSet<PrivilegeType> set = users.get(user);
		return set != null && set.contains(privilege);
	}
}
