package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * EXEC procedure [@name = value, ...], CALL procedure(value, ...) or {call procedure(?, ...)}:
 * the procedure and its arguments, named or by position (name null).
 */
public class ExecStatement extends ParsedStatement {
	private final List<String> names = new ArrayList<String>();
	private final ExpressionList<Expression> values = new ExpressionList<Expression>();

	public ExecStatement(TableName procedure) {
		this.table = procedure;
	}

	public void addArgument(String name, Expression value) {
		names.add(name);
		values.add(value);
	}

	public List<String> getNames() {
		return names;
	}

	public ExpressionList<Expression> getValues() {
		return values;
	}

	@Override
	protected Expression[] getRoots() {
		return values.toArray(new Expression[0]);
	}
}
