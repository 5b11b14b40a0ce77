package SolreLor;

/**
 * A value operand: a literal, or a ? / @name placeholder that binding gives its value. Positional
 * placeholders are named by their position: @1, @2 ...
 */
public class ParameterExpression extends Expression {
	private final boolean placeholder;

	/** A placeholder. */
	public ParameterExpression(String name) {
		this.name = name;
		this.placeholder = true;
	}

	/** A literal. */
	public ParameterExpression(DataType type, String text) {
		super(type, text);
		this.placeholder = false;
	}

	public String getParameterName() {
		return name;
	}

	@Override
	public boolean isParameter() {
		return placeholder;
	}

	public boolean needsBinding() {
		return isParameter();
	}
}
