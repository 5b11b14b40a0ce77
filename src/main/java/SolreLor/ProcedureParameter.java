package SolreLor;

/**
 * An input or output of a stored procedure; its "direction" attribute says which.
 */
public class ProcedureParameter extends ColumnInfo {
	public ProcedureParameter(ColumnInfo source, boolean output) {
		super(source.getName(), source.getDataType(), source.getColumnSize());
		getAttributes().putAll(source.getAttributes());
		setAttribute("direction", output ? "output" : "input");
	}
}
