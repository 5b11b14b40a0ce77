package SolreLor;

/**
 * A condition handed to the API: the name it is sent under, its value, the operator, the column it
 * came from and, for report bodies, the JSON path it is written to.
 */
public class QueryFilter {
	private String name;
	private String value;
	private ComparisonOperator operator;
	private ColumnInfo column;
	private String path;
	private java.util.List<String> values;

	public QueryFilter(String name, String value, ComparisonOperator operator, ColumnInfo column) {
		this(name, value, operator, column, null);
	}

	public QueryFilter(String name, String value, ComparisonOperator operator, ColumnInfo column, String path) {
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.column = column;
		this.path = path;
	}

	/** An IN condition of the WHERE clause: its column and the listed values. */
	public QueryFilter(ColumnInfo column, java.util.List<String> values) {
		this(column.getName(), String.join(",", values), ComparisonOperator.IN, column, null);
		this.values = values;
	}

	/** The listed values of an IN condition; the single value otherwise. */
	public java.util.List<String> getValues() {
		return values != null ? values : java.util.Collections.singletonList(value);
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public ComparisonOperator getOperator() {
		return operator;
	}

	public ColumnInfo getColumn() {
		return column;
	}

	public String getPath() {
		return path;
	}
}
