package SolreLor;

/**
 * A named input value of a call, with the JSON path it is written to (null: the default place) and
 * the column or parameter definition it belongs to.
 */
public class ParamValue {
	private final String name;
	private final String value;
	private final String path;
	private final ColumnInfo column;

	public ParamValue(String name, String value, String path, ColumnInfo column) {
		this.name = name;
		this.value = value;
		this.path = path;
		this.column = column;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getPath() {
		return path;
	}

	public ColumnInfo getColumn() {
		return column;
	}
}
