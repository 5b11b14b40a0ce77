package SolreLor;

/**
 * Creates the data sources of one driver for DataSourceRegistry.
 */
public interface DataSourceFactory {
	DataSourceHandle create(String name, String driver, String password, String username) throws Exception;
}
