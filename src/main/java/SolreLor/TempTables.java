package SolreLor;

import java.util.List;

/**
 * Access to the temporary tables ("Name#Temp") a statement fills for the provider to read.
 */
public class TempTables {
	/** The rows of a temporary table; a missing one fails when required. */
	public static ConfigStore[] readRows(DriverProvider provider, String name, String filter, String order, boolean distinct, boolean required) throws OAuthException {
		List<ConfigStore> rows = provider.getTempTable(name);
		if (rows == null) {
			if (required) throw new OAuthException("", OAuthUtils.format("The temporary table {0} does not exist.", name));
			return new ConfigStore[0];
		}
		return rows.toArray(new ConfigStore[0]);
	}

	public static void release(DriverProvider provider, String name) {
		provider.setTempTable(name, null);
	}
}
