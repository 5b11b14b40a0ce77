package SolreLor;

/**
 * A name and value handed to a data source before it opens.
 */
public class DataSourceOption {
	private final String name;
	private final String value;

	public DataSourceOption(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
