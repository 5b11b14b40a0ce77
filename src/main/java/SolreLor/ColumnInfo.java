package SolreLor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One column of a table, view or procedure: its name, java.sql.Types code, size and the attributes
 * of its script element (key, readonly, required, references, other:*, desc ...).
 */
public class ColumnInfo {
	private String name;
	private int dataType;
	private int columnSize;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	public ColumnInfo(String name, int dataType, int columnSize) {
		this.name = name;
		this.dataType = dataType;
		this.columnSize = columnSize;
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	public int getColumnSize() {
		return columnSize;
	}

	/** An attribute of the column's script element, by its name as written (e.g. "other:filtername"); null if absent. */
	public String getAttribute(String name) {
		return attributes.get(name.toLowerCase());
	}

	/** The column's description: the scripts write it as desc or as description. */
	public String getDescription() {
		return OAuthUtils.coalesce(getAttribute("desc"), getAttribute("description"));
	}

	public String getProperty(String name) {
		return getAttribute(name);
	}

	public void setAttribute(String name, String value) {
		attributes.put(name.toLowerCase(), value);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	/** The catalog, schema and table of the column, from its "catalog", "schema" and "table" attributes (listings set them). */
	public String getCatalog() {
		return getAttribute("catalog");
	}

	public String getSchema() {
		return getAttribute("schema");
	}

	public String getTableName() {
		return getAttribute("table");
	}

	public boolean isKey() {
		return OAuthUtils.toBoolean(getAttribute("key"), false);
	}

	public boolean isReadOnly() {
		return OAuthUtils.toBoolean(getAttribute("readonly"), false);
	}

	/** A read-only column may still be written when the script marks it other:updatable. */
	public boolean isUpdatable() {
		return OAuthUtils.toBoolean(getAttribute("other:updatable"), false);
	}

	public boolean isRequired() {
		return OAuthUtils.toBoolean(getAttribute("required"), false);
	}
}
