package SolreLor;

import java.util.List;

/**
 * The context of one provider call: OAuthConfig with the provider it runs for and the conditions
 * of the statement (its "udfs": the filters the statement hands down).
 */
public class ConnectionParameter extends OAuthConfig {
	private final DriverProvider provider;
	private List<QueryFilter> udfs;

	public ConnectionParameter(DriverProvider provider) {
		this.provider = provider;
	}

	public DriverProvider getDataProvider() {
		return provider;
	}

	public ConnectionParameter getContext() {
		return this;
	}

	/** The schema and catalog the driver's tables stand in. */
	public String getSchemaName() {
		return "TSheets";
	}

	public String getCatalogName() {
		return "TSheets";
	}

	public List<QueryFilter> getUdfs() {
		return udfs;
	}

	public void setUdfs(List<QueryFilter> udfs) {
		this.udfs = udfs;
	}
}
