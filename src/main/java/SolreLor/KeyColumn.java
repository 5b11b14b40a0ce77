package SolreLor;

/**
 * A key column of the table a statement writes, and the alias it is selected under (null for none).
 */
public class KeyColumn {
	private final String name;
	private final String alias;

	public KeyColumn(String name, String alias) {
		this.name = name;
		this.alias = alias;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}
}
