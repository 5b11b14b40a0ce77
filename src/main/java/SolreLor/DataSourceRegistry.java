/*
 * Caches opened data-source handles keyed by driver, database name, password and username, and
 * creates them through factories registered per driver name. getOrCreate builds the key and
 * returns the cached handle when there is one. Otherwise it asks createDataSource for a new
 * handle, opens it, and caches it only after open succeeds. closeAll removes and closes every
 * cached handle and drops all factories, so register must be called again before any new handle
 * can be created.
 */
package SolreLor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class DataSourceRegistry {
	private Hashtable<String, DataSourceFactory> factories = new Hashtable<String, DataSourceFactory>();
	private Hashtable<String, DataSourceHandle> cachedSources = new Hashtable<String, DataSourceHandle>();

	public void register(String driver, DataSourceFactory factory) {
		factories.put(driver, factory);
	}

	public DataSourceHandle getOrCreate(String databasename, String driver, String password, String username, List<DataSourceOption> options)
			throws OAuthException {
		String key = buildKey(databasename, driver, password, username);

		// Creation and opening happen inside the lock, so two callers with the same key cannot
		// both build and open a handle.
		synchronized (cachedSources) {
			if (cachedSources.containsKey(key)) {
				return cachedSources.get(key);
			} else {
				DataSourceHandle source = createDataSource(databasename, driver, password, username, options);

				if (source != null) {
					try {
						source.open();
						cachedSources.put(key, source);
					} catch (Exception e) {
						// A failed open wraps the cause and leaves nothing cached, so the next
						// call with the same key tries again.
						throw new OAuthException(null, OAuthUtils.getMessage(e));
					}
				}

				return source;
			}
		}
	}
	
	public void closeAll() throws Exception {
		Enumeration<String> e = cachedSources.keys();
		
		while(e.hasMoreElements()) {
			// remove returns the handle so it can be closed. If a close throws, the loop stops and
			// the remaining entries stay cached.
			cachedSources.remove(e.nextElement()).close();
		}
		
		factories.clear();
		
	}

	private DataSourceHandle createDataSource(String name, String driverName, String password, String username, List<DataSourceOption> options) throws OAuthException {
		DataSourceHandle dataSource = null;
		// An unregistered driver leaves dataSource null and falls through to the "Unable to load
		// the driver" error below.
		if (factories.containsKey(driverName)) {
			DataSourceFactory factory = factories.get(driverName);
			try {
				dataSource = factory.create(name, driverName, password, username);
				if (options != null) {
					Iterator<DataSourceOption> it = options.iterator();
					while (it.hasNext()) {
						DataSourceOption option = it.next();
						dataSource.addOption(option);
					}
				}
			} catch (Exception e) {
				throw new OAuthException(null, "Unable to create data source with driver '" + driverName + "', " + OAuthUtils.getMessage(e));
			}
		}

		if (dataSource == null) {
			throw new OAuthException(null, "Unable to load the driver '" + driverName + "'. ");
		}
		return dataSource;
	}

	/**
	 * Example: driver "pg", database "sales", password "p", user "u" gives "pg_sales_p_u". A null
	 * part appears as "null". Options are not part of the key, so a later call with different
	 * options gets the already-cached handle.
	 */
	private static String buildKey(String databasename, String driver, String password, String username) {
		return driver + "_" + databasename + "_" + password + "_" + username;
	}

}
