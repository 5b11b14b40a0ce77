package SolreLor;

/**
 * A data source made by a DataSourceFactory: takes options, then is opened once and closed at the end.
 */
public interface DataSourceHandle {
	void addOption(DataSourceOption option) throws Exception;

	void open() throws Exception;

	void close() throws Exception;
}
