package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * One side of a condition handed to a query builder: a column (column set, text its name) or a
 * value (text, and for IN the listed values).
 */
public class QueryOperand {
	public ColumnInfo column;
	public String text;
	private final List<Object> values = new ArrayList<Object>();

	public QueryOperand(ColumnInfo column, String text) {
		this.column = column;
		this.text = text;
	}

	public List<Object> getValues() {
		return values;
	}
}
