package SolreLor;

/**
 * A value given for a statement's parameter: its name (@name, or @1, @2 ... by position), the value
 * and its java.sql.Types code.
 */
public class Parameter {
	private final String name;
	private final Object value;
	private final int dataType;

	public Parameter(String name, Object value, int dataType) {
		this.name = name;
		this.value = value;
		this.dataType = dataType;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	public int getDataType() {
		return dataType;
	}
}
