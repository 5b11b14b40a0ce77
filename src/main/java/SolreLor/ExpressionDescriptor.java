package SolreLor;

import java.util.List;

/**
 * One side of a comparison as the API is given it: its kind (column, text, number ... list), its
 * text, the column it names and, for a list, the listed values.
 */
public class ExpressionDescriptor {
	private ConnectionUtils.ValueKind kind = ConnectionUtils.ValueKind.UNKNOWN;
	private String text;
	private ColumnInfo column;
	private List<Object> values;

	public ConnectionUtils.ValueKind getKind() {
		return kind;
	}

	public void setKind(ConnectionUtils.ValueKind kind) {
		this.kind = kind;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public ColumnInfo getColumn() {
		return column;
	}

	public void setColumn(ColumnInfo column) {
		this.column = column;
	}

	public List<Object> getValues() {
		return values;
	}

	public void setValues(List<Object> values) {
		this.values = values;
	}
}
