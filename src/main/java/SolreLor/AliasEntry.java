package SolreLor;

import java.util.Arrays;
import java.util.List;

/**
 * An entry of an AliasTable: a name, an alias and values. Name and alias are kept in the lower-case,
 * trimmed form that AliasTable looks keys up in.
 */
public class AliasEntry {
	private final String name;
	private final String alias;
	private final List<String> values;

	public AliasEntry(String name, String alias, String... values) {
		this.name = OAuthUtils.normalizeKey(name);
		this.alias = OAuthUtils.normalizeKey(alias);
		this.values = Arrays.asList(values);
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public List<String> getValues() {
		return values;
	}
}
