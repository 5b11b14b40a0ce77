package SolreLor;

import java.util.function.UnaryOperator;

/**
 * A node of a parsed statement. The base class is a value (a literal); columns, parameters,
 * comparisons, logical operators, lists and functions extend it.
 */
public class Expression {
	protected String name;
	protected ParameterValue value;

	protected Expression() {
	}

	/** A literal of this type written as text. */
	public Expression(DataType type, String text) {
		this.value = new ParameterValue(type, text);
	}

	/** True for a ? or @name placeholder that takes its value from the statement's parameters. */
	public boolean isParameter() {
		return false;
	}

	public String getName() {
		return name;
	}

	public ParameterValue getValue() {
		return value;
	}

	public void setValue(ParameterValue value) {
		this.value = value;
	}

	/** This expression with f applied to each part, parts first (composites are rebuilt). */
	public Expression transform(UnaryOperator<Expression> f) {
		return f.apply(this);
	}

	/** The expressions this one is made of. */
	public Expression[] getChildren() {
		return new Expression[0];
	}
}
