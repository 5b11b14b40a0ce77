package SolreLor;

/**
 * The type of a column whose values are only seen at run time: each value seen narrows or widens it
 * (int, double, boolean, date, datetime), and values of different kinds make it a string.
 */
public class ColumnType {
	private String typeName;

	/** Widens the type to hold a value too; empty values say nothing. */
	public void add(String value) {
		if (OAuthUtils.isNullOrEmpty(value)) return;
		String kind = kindOf(value.trim());
		if (typeName == null || typeName.equals(kind)) typeName = kind;
		else if ((typeName.equals("int") && kind.equals("double")) || (typeName.equals("double") && kind.equals("int"))) typeName = "double";
		else if ((typeName.equals("date") && kind.equals("datetime")) || (typeName.equals("datetime") && kind.equals("date"))) typeName = "datetime";
		else typeName = "string";
	}

	/** The xs:type name; string until a value says otherwise. */
	public String getTypeName() {
		return typeName == null ? "string" : typeName;
	}

	private static String kindOf(String v) {
		if (v.matches("-?\\d{1,9}")) return "int";
		if (v.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) return "double";
		if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false")) return "boolean";
		if (v.matches("\\d{4}-\\d{2}-\\d{2}")) return "date";
		if (v.matches("\\d{4}-\\d{2}-\\d{2}[T ]\\d{2}:\\d{2}.*")) return "datetime";
		return "string";
	}
}
